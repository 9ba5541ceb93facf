/*
 * Connects a SignInActivity to its views: bind looks up each of eleven views by id in the given
 * source, casts it to the field's type where needed and stores it in the activity's field. It also
 * gives the back icon, the sign-in button and the get-code text a click listener that forwards to
 * the activity's single onClick. unbind later clears the same eleven fields, so the fields only
 * hold views between a bind and an unbind.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class SignInActivity$$ViewBinder<T extends com.nordato.teacher.activity.SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the
    // source's view hierarchy, so every id looked up here must exist there.
    view = finder.findRequiredView(source, R.id.iv_back1, "field 'ivBack1' and method 'onClick'");
    target.ivBack1 = finder.castView(view, R.id.iv_back1, "field 'ivBack1'");
    // A DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.v_phone, "field 'vPhone'");
    target.vPhone = view;
    view = finder.findRequiredView(source, R.id.bt_signin, "field 'btSignin' and method 'onClick'");
    target.btSignin = finder.castView(view, R.id.bt_signin, "field 'btSignin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.v_pw, "field 'vPw'");
    target.vPw = view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.v_code, "field 'vCode'");
    target.vCode = view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_get_code, "field 'vGetCode'");
    target.vGetCode = view;
    view = finder.findRequiredView(source, R.id.activity_sign_in, "field 'activitySignIn'");
    target.activitySignIn = finder.castView(view, R.id.activity_sign_in, "field 'activitySignIn'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.ivBack1 = null;
    target.etPhone = null;
    target.vPhone = null;
    target.btSignin = null;
    target.etPassword = null;
    target.vPw = null;
    target.etCode = null;
    target.vCode = null;
    target.tvGetCode = null;
    target.vGetCode = null;
    target.activitySignIn = null;
  }
}
