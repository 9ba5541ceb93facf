/*
 * Connects MineFragment's annotated fields to the views in its layout and sends taps on eight row
 * layouts to its onClick. bind looks up each view id in source through the Finder, casts the view
 * to the field's type, stores it on the target, and gives the clickable rows a debouncing
 * listener. unbind clears the same sixteen fields, so the views are held only between the two
 * calls. bind needs the inflated layout, and ButterKnife.unbind in MineFragment.onDestroyView
 * reaches unbind.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * T is bounded by MineFragment so the fields can be assigned directly, which requires them to be
 * non-private and in the same package.
 */
public class MineFragment$$ViewBinder<T extends com.nordato.teacher.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required: findRequiredView throws if source lacks the id, and the quoted
    // text names the field and method in that error, so a layout missing any of these ids fails
    // here rather than later with a null field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    // castView throws when the found view is not the field's declared type; for example, tv_mine
    // must be a TextView because tvMine is one.
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.iv_mine_tx, "field 'ivMineTx'");
    target.ivMineTx = finder.castView(view, R.id.iv_mine_tx, "field 'ivMineTx'");
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view = finder.findRequiredView(source, R.id.tv_mine_id, "field 'tvMineId'");
    target.tvMineId = finder.castView(view, R.id.tv_mine_id, "field 'tvMineId'");
    view = finder.findRequiredView(source, R.id.tv_mine_msg, "field 'tvMineMsg'");
    target.tvMineMsg = finder.castView(view, R.id.tv_mine_msg, "field 'tvMineMsg'");
    view = finder.findRequiredView(source, R.id.iv_mine_ewm, "field 'ivMineEwm'");
    target.ivMineEwm = finder.castView(view, R.id.iv_mine_ewm, "field 'ivMineEwm'");
    // The same view instance is both stored in the field and given the listener, so the row field
    // and the click handler refer to one view.
    view = finder.findRequiredView(source, R.id.rl_userdata, "field 'rlUserdata' and method 'onClick'");
    target.rlUserdata = finder.castView(view, R.id.rl_userdata, "field 'rlUserdata'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // in the same frame, so a double tap does not switch screens twice; doClick passes the clicked
    // view on, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_userxb, "field 'tvUserxb'");
    target.tvUserxb = finder.castView(view, R.id.tv_userxb, "field 'tvUserxb'");
    view = finder.findRequiredView(source, R.id.rl_userxb, "field 'rlUserxb' and method 'onClick'");
    target.rlUserxb = finder.castView(view, R.id.rl_userxb, "field 'rlUserxb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_kflx, "field 'rlKflx' and method 'onClick'");
    target.rlKflx = finder.castView(view, R.id.rl_kflx, "field 'rlKflx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sysm, "field 'rlSysm' and method 'onClick'");
    target.rlSysm = finder.castView(view, R.id.rl_sysm, "field 'rlSysm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_kthg, "field 'rlKthg' and method 'onClick'");
    target.rlKthg = finder.castView(view, R.id.rl_kthg, "field 'rlKthg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wdwk, "field 'rlWdwk' and method 'onClick'");
    target.rlWdwk = finder.castView(view, R.id.rl_wdwk, "field 'rlWdwk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yun, "field 'rlYun' and method 'onClick'");
    target.rlYun = finder.castView(view, R.id.rl_yun, "field 'rlYun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lvMenu gets no click binding here; MineFragment sets its item listener itself in
    // onCreateView.
    view = finder.findRequiredView(source, R.id.lv_menu, "field 'lvMenu'");
    target.lvMenu = finder.castView(view, R.id.lv_menu, "field 'lvMenu'");
  }

  @Override
  public void unbind(T target) {
    target.tvMine = null;
    target.ivMineTx = null;
    target.tvMineName = null;
    target.tvMineId = null;
    target.tvMineMsg = null;
    target.ivMineEwm = null;
    target.rlUserdata = null;
    target.tvUserxb = null;
    target.rlUserxb = null;
    target.rlSetting = null;
    target.rlKflx = null;
    target.rlSysm = null;
    target.rlKthg = null;
    target.rlWdwk = null;
    target.rlYun = null;
    target.lvMenu = null;
  }
}
