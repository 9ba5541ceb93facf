/*
 * Binds MemberPayActivity's views for ButterKnife. bind looks up three required views in the given
 * source, casts them into the target's fields and gives the back image a debounced click listener
 * that calls target.onClick(). unbind nulls the same three fields.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class MemberPayActivity$$ViewBinder<T extends MemberPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_member_back, "field 'ivMemberBack' and method 'onClick'");
    target.ivMemberBack = finder.castView(view, R.id.iv_member_back, "field 'ivMemberBack'");
    // The debouncing listener ignores a rapid repeat tap, so one back press leads to one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wv_member, "field 'wvMember'");
    target.wvMember = finder.castView(view, R.id.wv_member, "field 'wvMember'");
    view = finder.findRequiredView(source, R.id.activity_member_pay, "field 'activityMemberPay'");
    target.activityMemberPay = finder.castView(view, R.id.activity_member_pay, "field 'activityMemberPay'");
  }

  /**
   * Only the target's references are dropped; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.ivMemberBack = null;
    target.wvMember = null;
    target.activityMemberPay = null;
  }
}
