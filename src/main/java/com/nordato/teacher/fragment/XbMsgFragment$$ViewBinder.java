/*
 * Connects XbMsgFragment's annotated fields and its click handler to the inflated layout. bind
 * resolves each required id from the source view, casts it to the field's type, stores it on the
 * target, and attaches click forwarding to four of the views. unbind clears the same twelve
 * fields. So bind must run after inflation and unbind once the view is torn down, which the
 * fragment does in onCreateView and onDestroyView.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class XbMsgFragment$$ViewBinder<T extends XbMsgFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so every
    // one of these ids must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.tv_user_xb, "field 'tvUserXb'");
    target.tvUserXb = finder.castView(view, R.id.tv_user_xb, "field 'tvUserXb'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_qa_back, "field 'rlQaBack' and method 'onClick'");
    target.rlQaBack = finder.castView(view, R.id.rl_qa_back, "field 'rlQaBack'");
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself. It
    // forwards the clicked view to the fragment's single onClick, which tells the four sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_xb, "field 'ivXb'");
    target.ivXb = finder.castView(view, R.id.iv_xb, "field 'ivXb'");
    view = finder.findRequiredView(source, R.id.rl_xb, "field 'rlXb'");
    target.rlXb = finder.castView(view, R.id.rl_xb, "field 'rlXb'");
    view = finder.findRequiredView(source, R.id.tv_czjl, "field 'tvCzjl' and method 'onClick'");
    target.tvCzjl = finder.castView(view, R.id.tv_czjl, "field 'tvCzjl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xfjl, "field 'tvXfjl' and method 'onClick'");
    target.tvXfjl = finder.castView(view, R.id.tv_xfjl, "field 'tvXfjl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_czjl, "field 'vCzjl'");
    // The field is declared as a plain View, so no cast is needed.
    target.vCzjl = view;
    view = finder.findRequiredView(source, R.id.v_xfjl, "field 'vXfjl'");
    target.vXfjl = view;
    view = finder.findRequiredView(source, R.id.fl_xbjl, "field 'flXbjl'");
    target.flXbjl = finder.castView(view, R.id.fl_xbjl, "field 'flXbjl'");
    view = finder.findRequiredView(source, R.id.tv_xb_num, "field 'tvXbNum'");
    target.tvXbNum = finder.castView(view, R.id.tv_xb_num, "field 'tvXbNum'");
    view = finder.findRequiredView(source, R.id.rl_xbcz, "field 'rlXbcz' and method 'onClick'");
    target.rlXbcz = finder.castView(view, R.id.rl_xbcz, "field 'rlXbcz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field so the fragment holds no views after its view is destroyed; the listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvUserXb = null;
    target.ivBack4 = null;
    target.rlQaBack = null;
    target.ivXb = null;
    target.rlXb = null;
    target.tvCzjl = null;
    target.tvXfjl = null;
    target.vCzjl = null;
    target.vXfjl = null;
    target.flXbjl = null;
    target.tvXbNum = null;
    target.rlXbcz = null;
  }
}
