/*
 * Wires the start screen layout into MainActivity: bind finds each required view by id, casts it
 * to its field type and gives rlLogin, rlSignin, ivTx0 and rlAdd a listener that forwards to
 * target.onClick, and unbind clears every field it set. A missing id makes bind fail with the
 * quoted description, so the layout and the field list must stay in step.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onClick'");
    target.rlLogin = finder.castView(view, R.id.rl_login, "field 'rlLogin'");
    // Each debounced listener drops rapid repeat taps before they reach onClick, which then picks
    // its branch by the tapped view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_signin, "field 'rlSignin' and method 'onClick'");
    target.rlSignin = finder.castView(view, R.id.rl_signin, "field 'rlSignin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx0, "field 'ivTx0' and method 'onClick'");
    target.ivTx0 = finder.castView(view, R.id.iv_tx0, "field 'ivTx0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvClassroomList, imAdd, rlTs, rlClassroomList and the root are bound for field access only;
    // taps on the add area are caught by rlAdd rather than imAdd.
    view = finder.findRequiredView(source, R.id.tv_classroom_list, "field 'tvClassroomList'");
    target.tvClassroomList = finder.castView(view, R.id.tv_classroom_list, "field 'tvClassroomList'");
    view = finder.findRequiredView(source, R.id.im_add, "field 'imAdd'");
    target.imAdd = finder.castView(view, R.id.im_add, "field 'imAdd'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
    view = finder.findRequiredView(source, R.id.rl_classroom_list, "field 'rlClassroomList'");
    target.rlClassroomList = finder.castView(view, R.id.rl_classroom_list, "field 'rlClassroomList'");
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = finder.castView(view, R.id.rl_add, "field 'rlAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vShowpop is a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    target.vShowpop = view;
    // The text and the two icons bound from here on get no click listener.
    view = finder.findRequiredView(source, R.id.tv_dsfdl, "field 'tvDsfdl'");
    target.tvDsfdl = finder.castView(view, R.id.tv_dsfdl, "field 'tvDsfdl'");
    view = finder.findRequiredView(source, R.id.iv_main_wx, "field 'ivMainWx'");
    target.ivMainWx = finder.castView(view, R.id.iv_main_wx, "field 'ivMainWx'");
    view = finder.findRequiredView(source, R.id.iv_main_qq, "field 'ivMainQq'");
    target.ivMainQq = finder.castView(view, R.id.iv_main_qq, "field 'ivMainQq'");
  }

  /**
   * Nulls all thirteen fields that bind assigned, releasing the activity's references to its
   * views; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.rlLogin = null;
    target.rlSignin = null;
    target.ivTx0 = null;
    target.tvClassroomList = null;
    target.imAdd = null;
    target.rlTs = null;
    target.rlClassroomList = null;
    target.activityMain = null;
    target.rlAdd = null;
    target.vShowpop = null;
    target.tvDsfdl = null;
    target.ivMainWx = null;
    target.ivMainQq = null;
  }
}
