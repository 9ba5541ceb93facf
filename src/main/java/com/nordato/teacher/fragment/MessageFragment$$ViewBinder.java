/*
 * Binds a MessageFragment's two tab texts, its content frame and a point image by id, and the bind
 * fails if any of them is missing. Both texts share one handler: each click reaches onClick with
 * the clicked view, so the fragment tells tvMessage and tvXt apart by that view. unbind clears all
 * four fields.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onClick'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        // Debounced so that rapid repeat taps on the same text are filtered before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view1 = finder.findRequiredView(source, R.id.tv_xt, "field 'tvXt' and method 'onClick'");
        target.tvXt = finder.castView(view1, R.id.tv_xt, "field 'tvXt'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // flMessage and ivXtPoint are bound as fields only, with no click handling.
        View view2 = finder.findRequiredView(source, R.id.fl_message, "field 'flMessage'");
        target.flMessage = finder.castView(view2, R.id.fl_message, "field 'flMessage'");
        View view3 = finder.findRequiredView(source, R.id.iv_xt_point, "field 'ivXtPoint'");
        target.ivXtPoint = finder.castView(view3, R.id.iv_xt_point, "field 'ivXtPoint'");
    }

    @Override
    public void unbind(T target) {
        target.tvMessage = null;
        target.tvXt = null;
        target.flMessage = null;
        target.ivXtPoint = null;
    }
}
