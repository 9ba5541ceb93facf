/*
 * Connects the login screen layout to LoginActivity: bind looks up each required view in the
 * source by resource id, casts it to the type of the matching field on the target, and gives the
 * clickable ones a listener that forwards to target.onClick, while unbind nulls those same fields
 * again. bind must run after the layout is set, because every lookup is required and fails with
 * the quoted description when the id is absent.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup; each listener captures the final target,
   * not the view, so target.onClick receives whichever view was actually tapped and dispatches on
   * its id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back1, "field 'ivBack1' and method 'onClick'");
    target.ivBack1 = finder.castView(view, R.id.iv_back1, "field 'ivBack1'");
    // DebouncingOnClickListener passes a tap on to doClick but drops rapid repeat taps, which
    // keeps a fast double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login button's tap is forwarded like the others; validation and the network call happen
    // in onClick, not here.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_enter_key, "field 'etEnterKey'");
    target.etEnterKey = finder.castView(view, R.id.et_enter_key, "field 'etEnterKey'");
    // vKey, vResetKey and vPhoLogin are declared as plain View, so they are assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.v_key, "field 'vKey'");
    target.vKey = view;
    view = finder.findRequiredView(source, R.id.tv_reset_key, "field 'tvResetKey' and method 'onClick'");
    target.tvResetKey = finder.castView(view, R.id.tv_reset_key, "field 'tvResetKey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_reset_key, "field 'vResetKey'");
    target.vResetKey = view;
    view = finder.findRequiredView(source, R.id.et_pho_login, "field 'etPhoLogin'");
    target.etPhoLogin = finder.castView(view, R.id.et_pho_login, "field 'etPhoLogin'");
    view = finder.findRequiredView(source, R.id.v_pho_login, "field 'vPhoLogin'");
    target.vPhoLogin = view;
    view = finder.findRequiredView(source, R.id.tv_rem_pho, "field 'tvRemPho'");
    target.tvRemPho = finder.castView(view, R.id.tv_rem_pho, "field 'tvRemPho'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound only as a field and gets no click handler.
    view = finder.findRequiredView(source, R.id.activity_login, "field 'activityLogin'");
    target.activityLogin = finder.castView(view, R.id.activity_login, "field 'activityLogin'");
    view = finder.findRequiredView(source, R.id.iv_oncheck, "field 'ivOncheck' and method 'onClick'");
    target.ivOncheck = finder.castView(view, R.id.iv_oncheck, "field 'ivOncheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each of the fifteen fields that bind assigned, so the activity stops referencing
   * its views; the listeners set on the views themselves are left in place.
   */
  @Override public void unbind(T target) {
    target.ivBack1 = null;
    target.tvLogin = null;
    target.ivWx = null;
    target.ivQq = null;
    target.btLogin = null;
    target.etEnterKey = null;
    target.vKey = null;
    target.tvResetKey = null;
    target.vResetKey = null;
    target.etPhoLogin = null;
    target.vPhoLogin = null;
    target.tvRemPho = null;
    target.ivCheck = null;
    target.activityLogin = null;
    target.ivOncheck = null;
  }
}
