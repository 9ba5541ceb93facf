/*
 * Binds a MemberPayFragment's title text, back icon, back row and web view by id, and routes
 * clicks on the back row to the fragment's no-argument onClick. findRequiredView fails the bind if
 * any of these ids is absent from the source. unbind nulls all four fields, so the fragment holds
 * none of these views after its view is gone.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class MemberPayFragment$$ViewBinder<T extends MemberPayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        View view1 = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
        target.ivBack4 = finder.castView(view1, R.id.iv_back4, "field 'ivBack4'");
        View view2 = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
        target.rlBbcBack = finder.castView(view2, R.id.rl_bbc_back, "field 'rlBbcBack'");
        // DebouncingOnClickListener filters rapid repeat taps on the back row before they reach
        // onClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The web view is bound as a field only and gets no click handling here.
        View view3 = finder.findRequiredView(source, R.id.wv_member, "field 'wvMember'");
        target.wvMember = finder.castView(view3, R.id.wv_member, "field 'wvMember'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivBack4 = null;
        target.rlBbcBack = null;
        target.wvMember = null;
    }
}
