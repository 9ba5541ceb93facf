/*
 * Binds UserDataActivity's five view fields to their layout ids. It also sends six rows, the back
 * bar and five menu rows, to the activity's onClick through one shared debouncing listener.
 * findRequiredView fails with the given description when an id is missing, so every id here must
 * exist in the layout the activity has set. unbind clears only the five fields, because the menu
 * rows are never stored on the activity.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class UserDataActivity$$ViewBinder<T extends UserDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One listener instance serves all six views; every click goes to target.onClick, which
    // switches on the view's id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.rl_userdata_back, "field 'rlUserdataBack' and method 'onClick'");
    target.rlUserdataBack = finder.castView(view, R.id.rl_userdata_back, "field 'rlUserdataBack'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.iv_userdata_tx, "field 'ivUserdataTx'");
    target.ivUserdataTx = finder.castView(view, R.id.iv_userdata_tx, "field 'ivUserdataTx'");
    view = finder.findRequiredView(source, R.id.tv_userdata_name, "field 'tvUserdataName'");
    target.tvUserdataName = finder.castView(view, R.id.tv_userdata_name, "field 'tvUserdataName'");
    view = finder.findRequiredView(source, R.id.tv_userdata_id, "field 'tvUserdataId'");
    target.tvUserdataId = finder.castView(view, R.id.tv_userdata_id, "field 'tvUserdataId'");
    view = finder.findRequiredView(source, R.id.tv_userdata_xf, "field 'tvUserdataXf'");
    target.tvUserdataXf = finder.castView(view, R.id.tv_userdata_xf, "field 'tvUserdataXf'");
    // These rows are looked up only to attach the listener; a row does something only if its id
    // also has a case in the activity's onClick switch.
    int[] clickIds = {R.id.rl_member_pay, R.id.rl_about, R.id.rl_wdwk, R.id.rl_kthg, R.id.rl_zhaq};
    for (int id : clickIds) {
      view = finder.findRequiredView(source, id, "method 'onClick'");
      view.setOnClickListener(click);
    }
  }

  @Override
  public void unbind(T target) {
    // Mirrors the five field assignments in bind; the click listeners stay on their views.
    target.rlUserdataBack = null;
    target.ivUserdataTx = null;
    target.tvUserdataName = null;
    target.tvUserdataId = null;
    target.tvUserdataXf = null;
  }
}
