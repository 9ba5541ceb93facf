/*
 * Connects CaseStudyActivity's @Bind fields to views in its inflated layout, and detaches them
 * again. ButterKnife.bind on the activity reaches bind, which looks up each id through the Finder,
 * casts the view to the field's type and stores it on the target. The four clickable rows also get
 * a listener that forwards to target.onClick. unbind nulls the same nineteen fields that bind set.
 * The quoted strings only name the field or method in the error raised when a required view is
 * missing or has the wrong type.
 */
package com.nordato.teacher.activity;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;

public class CaseStudyActivity$$ViewBinder<T extends com.nordato.teacher.activity.CaseStudyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id. Every lookup is required, so a layout
   * that lacks any of these ids fails here, when the activity binds, rather than later with a null
   * field. Each field is assigned as soon as it is found.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vShowpop and vClass5 are declared as plain View, so the found view is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_cr_num, "field 'tvCrNum'");
    target.tvCrNum = finder.castView(view, R.id.tv_cr_num, "field 'tvCrNum'");
    view = finder.findRequiredView(source, R.id.tv_stu_num, "field 'tvStuNum'");
    target.tvStuNum = finder.castView(view, R.id.tv_stu_num, "field 'tvStuNum'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on a
    // row reaches onClick once. All four rows share target.onClick, which tells them apart by view
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view = finder.findRequiredView(source, R.id.rl_case_back, "field 'rlCaseBack' and method 'onClick'");
    target.rlCaseBack = finder.castView(view, R.id.rl_case_back, "field 'rlCaseBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wk, "field 'tvWk'");
    target.tvWk = finder.castView(view, R.id.tv_wk, "field 'tvWk'");
    view = finder.findRequiredView(source, R.id.v_class5, "field 'vClass5'");
    target.vClass5 = view;
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    view = finder.findRequiredView(source, R.id.rl_case_add, "field 'rlCaseAdd' and method 'onClick'");
    target.rlCaseAdd = finder.castView(view, R.id.rl_case_add, "field 'rlCaseAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_delete, "field 'imDelete'");
    target.imDelete = finder.castView(view, R.id.im_delete, "field 'imDelete'");
    view = finder.findRequiredView(source, R.id.rl_case_delete, "field 'rlCaseDelete' and method 'onClick'");
    target.rlCaseDelete = finder.castView(view, R.id.rl_case_delete, "field 'rlCaseDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gv_casevideo, "field 'gvCasevideo'");
    target.gvCasevideo = finder.castView(view, R.id.gv_casevideo, "field 'gvCasevideo'");
    view = finder.findRequiredView(source, R.id.activity_case_study, "field 'activityCaseStudy'");
    target.activityCaseStudy = finder.castView(view, R.id.activity_case_study, "field 'activityCaseStudy'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.vShowpop = null;
    target.tvName = null;
    target.tvId = null;
    target.tvSum = null;
    target.tvCrNum = null;
    target.tvStuNum = null;
    target.tvMore = null;
    target.rlMore = null;
    target.ivTx3 = null;
    target.rlCaseBack = null;
    target.tvWk = null;
    target.vClass5 = null;
    target.imAdd3 = null;
    target.rlCaseAdd = null;
    target.imDelete = null;
    target.rlCaseDelete = null;
    target.gvCasevideo = null;
    target.activityCaseStudy = null;
    target.progressbar = null;
  }
}
