/*
 * Binds MyWeiKeActivity's views for ButterKnife. bind fetches eleven required views from the
 * source and stores them in the target's fields. Four of them (rlWeikeBack, tvWeike, rlXswk and
 * rlBdwk) get debounced listeners that all call target.onViewClicked with the clicked view.
 * Because one handler serves all four, the activity tells them apart by view id. unbind nulls the
 * eleven fields again.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class MyWeiKeActivity$$ViewBinder<T extends MyWeiKeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the given description when the id cannot be found, so every view
    // bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_back1, "field 'ivBack1'");
    target.ivBack1 = finder.castView(view, R.id.iv_back1, "field 'ivBack1'");
    view = finder.findRequiredView(source, R.id.rl_weike_back, "field 'rlWeikeBack' and method 'onViewClicked'");
    target.rlWeikeBack = finder.castView(view, R.id.rl_weike_back, "field 'rlWeikeBack'");
    // Debouncing ignores a quick repeated tap, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weike, "field 'tvWeike' and method 'onViewClicked'");
    target.tvWeike = finder.castView(view, R.id.tv_weike, "field 'tvWeike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xswk, "field 'tvXswk'");
    target.tvXswk = finder.castView(view, R.id.tv_xswk, "field 'tvXswk'");
    view = finder.findRequiredView(source, R.id.v_xswk, "field 'vXswk'");
    // The field is a plain View, so no castView is needed.
    target.vXswk = view;
    view = finder.findRequiredView(source, R.id.rl_xswk, "field 'rlXswk' and method 'onViewClicked'");
    target.rlXswk = finder.castView(view, R.id.rl_xswk, "field 'rlXswk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bdwk, "field 'tvBdwk'");
    target.tvBdwk = finder.castView(view, R.id.tv_bdwk, "field 'tvBdwk'");
    view = finder.findRequiredView(source, R.id.v_bdwk, "field 'vBdwk'");
    target.vBdwk = view;
    view = finder.findRequiredView(source, R.id.rl_bdwk, "field 'rlBdwk' and method 'onViewClicked'");
    target.rlBdwk = finder.castView(view, R.id.rl_bdwk, "field 'rlBdwk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // flMyWk is the container the activity replaces fragments into.
    view = finder.findRequiredView(source, R.id.fl_my_wk, "field 'flMyWk'");
    target.flMyWk = finder.castView(view, R.id.fl_my_wk, "field 'flMyWk'");
    view = finder.findRequiredView(source, R.id.activity_my_wei_ke, "field 'activityMyWeiKe'");
    target.activityMyWeiKe = finder.castView(view, R.id.activity_my_wei_ke, "field 'activityMyWeiKe'");
  }

  /**
   * Nulls every field set in bind; listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivBack1 = null;
    target.rlWeikeBack = null;
    target.tvWeike = null;
    target.tvXswk = null;
    target.vXswk = null;
    target.rlXswk = null;
    target.tvBdwk = null;
    target.vBdwk = null;
    target.rlBdwk = null;
    target.flMyWk = null;
    target.activityMyWeiKe = null;
  }
}
