/*
 * Connects a DeleteCaseVideoActivity to its inflated layout. bind looks up each view by resource
 * ID, casts it to the field's declared type and stores it on the target. It also hooks five of
 * those views to the activity's single onClick handler. unbind later sets every bound field back
 * to null, so the activity may use these fields only between bind and unbind.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;

public class DeleteCaseVideoActivity$$ViewBinder<T extends DeleteCaseVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view hierarchy the finder searches. Each findRequiredView call fails when the ID
   * is missing and uses the quoted text to name the field in the error, so a layout missing any of
   * these IDs cannot be bound part way. castView converts the found View to the field's type;
   * vShowpop and vClass5 are plain View fields and skip it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap reaches onClick once. Every wired view forwards to that same
    // method, which tells them apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3' and method 'onClick'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wk, "field 'tvWk'");
    target.tvWk = finder.castView(view, R.id.tv_wk, "field 'tvWk'");
    view = finder.findRequiredView(source, R.id.v_class5, "field 'vClass5'");
    target.vClass5 = view;
    view = finder.findRequiredView(source, R.id.tv_quxiao, "field 'tvQuxiao' and method 'onClick'");
    target.tvQuxiao = finder.castView(view, R.id.tv_quxiao, "field 'tvQuxiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_casevideo, "field 'gvCasevideo'");
    target.gvCasevideo = finder.castView(view, R.id.gv_casevideo, "field 'gvCasevideo'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onClick'");
    target.rlAll = finder.castView(view, R.id.rl_all, "field 'rlAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rlDelete' and method 'onClick'");
    target.rlDelete = finder.castView(view, R.id.rl_delete, "field 'rlDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_delite_case_video, "field 'activityDeliteCaseVideo'");
    target.activityDeliteCaseVideo = finder.castView(view, R.id.activity_delite_case_video, "field 'activityDeliteCaseVideo'");
  }

  /**
   * Clears each field set in bind so the activity no longer holds its views. The click listeners
   * stay attached to the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.vShowpop = null;
    target.tvName = null;
    target.tvId = null;
    target.tvSum = null;
    target.tvCrNum = null;
    target.tvStuNum = null;
    target.tvMore = null;
    target.rlMore = null;
    target.ivTx3 = null;
    target.tvWk = null;
    target.vClass5 = null;
    target.tvQuxiao = null;
    target.gvCasevideo = null;
    target.tvAll = null;
    target.rlAll = null;
    target.rlDelete = null;
    target.activityDeliteCaseVideo = null;
  }
}
