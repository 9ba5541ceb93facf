/*
 * Binds the set-login-password screen's back image, two password fields, confirm button and root
 * layout into the activity's fields. bind finds and casts each view, and gives the back image and
 * the confirm button listeners that forward to target.onClick; unbind nulls the five fields again.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class SetLoginPwdActivity$$ViewBinder<T extends com.nordato.teacher.activity.SetLoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_set_loginpwd_back, "field 'ivSetLoginpwdBack' and method 'onClick'");
    target.ivSetLoginpwdBack = finder.castView(view, R.id.iv_set_loginpwd_back, "field 'ivSetLoginpwdBack'");
    // The debouncing listener ignores rapid repeat taps, so one press cannot send two set-password
    // requests; the handler chooses its action from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_enterpwd, "field 'etEnterpwd'");
    target.etEnterpwd = finder.castView(view, R.id.et_enterpwd, "field 'etEnterpwd'");
    view = finder.findRequiredView(source, R.id.et_enterpwd_agen, "field 'etEnterpwdAgen'");
    target.etEnterpwdAgen = finder.castView(view, R.id.et_enterpwd_agen, "field 'etEnterpwdAgen'");
    view = finder.findRequiredView(source, R.id.bt_setpwd_qr, "field 'btSetpwdQr' and method 'onClick'");
    target.btSetpwdQr = finder.castView(view, R.id.bt_setpwd_qr, "field 'btSetpwdQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound only as a field and gets no listener.
    view = finder.findRequiredView(source, R.id.activity_set_login_pwd, "field 'activitySetLoginPwd'");
    target.activitySetLoginPwd = finder.castView(view, R.id.activity_set_login_pwd, "field 'activitySetLoginPwd'");
  }

  /**
   * Nulls the same five fields bind assigned; the listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.ivSetLoginpwdBack = null;
    target.etEnterpwd = null;
    target.etEnterpwdAgen = null;
    target.btSetpwdQr = null;
    target.activitySetLoginPwd = null;
  }
}
