/*
 * Connects KTHGActivity's five view fields to the views with matching ids and gives the back row a
 * click handler that calls onViewClicked. unbind sets the same five fields back to null, so the
 * activity stops holding those views.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;

public class KTHGActivity$$ViewBinder<T extends KTHGActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and names its field in the message string, so a layout missing one of
   * these ids fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back1, "field 'ivBack1'");
    target.ivBack1 = finder.castView(view, R.id.iv_back1, "field 'ivBack1'");
    view = finder.findRequiredView(source, R.id.rl_kthg_back, "field 'rlKthgBack' and method 'onViewClicked'");
    target.rlKthgBack = finder.castView(view, R.id.rl_kthg_back, "field 'rlKthgBack'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the back row
    // does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_kthg, "field 'gvKthg'");
    target.gvKthg = finder.castView(view, R.id.gv_kthg, "field 'gvKthg'");
    view = finder.findRequiredView(source, R.id.ll_ts, "field 'llTs'");
    target.llTs = finder.castView(view, R.id.ll_ts, "field 'llTs'");
    view = finder.findRequiredView(source, R.id.activity_kthg, "field 'activityKthg'");
    target.activityKthg = finder.castView(view, R.id.activity_kthg, "field 'activityKthg'");
  }

  @Override public void unbind(T target) {
    target.ivBack1 = null;
    target.rlKthgBack = null;
    target.gvKthg = null;
    target.llTs = null;
    target.activityKthg = null;
  }
}
