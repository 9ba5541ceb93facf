/*
 * Binds QADetailActivity's nine view fields to their layout ids when ButterKnife.bind(this) runs,
 * and clears them again in unbind. Each lookup goes through findRequiredView, which fails with the
 * given description if the layout lacks that id. A renamed id therefore breaks the screen at bind
 * time rather than later. Only the back bar gets a click listener, and it goes to the activity's
 * onClick.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * Connects each field of QADetailActivity to the view with the matching id, and sends the back
 * bar to its onClick.
 */
public class QADetailActivity$$ViewBinder<T extends QADetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_qa_back, "field 'rlQaBack' and method 'onClick'");
    target.rlQaBack = finder.castView(view, R.id.rl_qa_back, "field 'rlQaBack'");
    // ButterKnife's debouncing listener ignores a repeat click that comes before the previous one
    // has been handled, so one quick double tap cannot start QAActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    // The field is a plain View, so no cast is needed; the activity uses it only as the anchor of
    // the picture popup.
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.civ_det_tx, "field 'civDetTx'");
    target.civDetTx = finder.castView(view, R.id.civ_det_tx, "field 'civDetTx'");
    view = finder.findRequiredView(source, R.id.tv_det_name, "field 'tvDetName'");
    target.tvDetName = finder.castView(view, R.id.tv_det_name, "field 'tvDetName'");
    view = finder.findRequiredView(source, R.id.tv_det_time, "field 'tvDetTime'");
    target.tvDetTime = finder.castView(view, R.id.tv_det_time, "field 'tvDetTime'");
    view = finder.findRequiredView(source, R.id.tv_det_text, "field 'tvDetText'");
    target.tvDetText = finder.castView(view, R.id.tv_det_text, "field 'tvDetText'");
    view = finder.findRequiredView(source, R.id.gv_det_pic, "field 'gvDetPic'");
    target.gvDetPic = finder.castView(view, R.id.gv_det_pic, "field 'gvDetPic'");
    view = finder.findRequiredView(source, R.id.tv_det_ans, "field 'tvDetAns'");
    target.tvDetAns = finder.castView(view, R.id.tv_det_ans, "field 'tvDetAns'");
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
  }

  /**
   * Nulls every field set in bind; the click listener stays on the back view itself.
   */
  @Override public void unbind(T target) {
    target.rlQaBack = null;
    target.vShowpop = null;
    target.civDetTx = null;
    target.tvDetName = null;
    target.tvDetTime = null;
    target.tvDetText = null;
    target.gvDetPic = null;
    target.tvDetAns = null;
    target.ycl = null;
  }
}
