/*
 * Binds the six fields of an EditedLoginPwdActivity to views found by id in the source, using
 * ButterKnife. The back image and the confirm button also get debouncing click listeners that call
 * target.onClick with the clicked view. unbind nulls the same six fields, so the activity keeps no
 * view references after it.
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

public class EditedLoginPwdActivity$$ViewBinder<T extends EditedLoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted description when an id is missing, so the layout must
   * contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back control is an ImageView, so clicks on the image itself reach onClick.
    view = finder.findRequiredView(source, R.id.iv_edited_loginpwd_back, "field 'ivEditedLoginpwdBack' and method 'onClick'");
    target.ivEditedLoginpwdBack = finder.castView(view, R.id.iv_edited_loginpwd_back, "field 'ivEditedLoginpwdBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three EditText fields are only stored; onClick reads their text when the confirm button
    // is pressed.
    view = finder.findRequiredView(source, R.id.et_enter_oldpwd, "field 'etEnterOldpwd'");
    target.etEnterOldpwd = finder.castView(view, R.id.et_enter_oldpwd, "field 'etEnterOldpwd'");
    view = finder.findRequiredView(source, R.id.et_enter_newpwd, "field 'etEnterNewpwd'");
    target.etEnterNewpwd = finder.castView(view, R.id.et_enter_newpwd, "field 'etEnterNewpwd'");
    view = finder.findRequiredView(source, R.id.et_enter_newpwd_again, "field 'etEnterNewpwdAgain'");
    target.etEnterNewpwdAgain = finder.castView(view, R.id.et_enter_newpwd_again, "field 'etEnterNewpwdAgain'");
    view = finder.findRequiredView(source, R.id.bt_editedpwd_qr, "field 'btEditedpwdQr' and method 'onClick'");
    target.btEditedpwdQr = finder.castView(view, R.id.bt_editedpwd_qr, "field 'btEditedpwdQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_edited_login_pwd, "field 'activityEditedLoginPwd'");
    target.activityEditedLoginPwd = finder.castView(view, R.id.activity_edited_login_pwd, "field 'activityEditedLoginPwd'");
  }

  /**
   * Nulls all six fields; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivEditedLoginpwdBack = null;
    target.etEnterOldpwd = null;
    target.etEnterNewpwd = null;
    target.etEnterNewpwdAgain = null;
    target.btEditedpwdQr = null;
    target.activityEditedLoginPwd = null;
  }
}
