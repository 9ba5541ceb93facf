/*
 * Binds the reset-password screen's views into the activity's annotated fields and routes clicks
 * to its single click handler. bind looks up each view by id in the given source, casts it to the
 * field's declared type and stores it; the back image, the confirm button and the get-code text
 * each also get a listener that forwards to target.onClick. unbind nulls every field that bind
 * set, so the activity keeps no references to its view tree after it is destroyed.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * The type parameter lets the same binder serve the activity or any subclass of it, since only the
 * fields and onClick are touched.
 */
public class ResetPassWordActivity$$ViewBinder<T extends com.nordato.teacher.activity.ResetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is missing from the inflated layout, and the quoted
    // text names the field and method so that failure is easy to trace.
    view = finder.findRequiredView(source, R.id.iv_reset_back, "field 'ivResetBack' and method 'onClick'");
    target.ivResetBack = finder.castView(view, R.id.iv_reset_back, "field 'ivResetBack'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot start the same
    // request or navigation twice; all three listeners pass the clicked view on, and onClick
    // chooses its action from that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_reset_phone, "field 'etResetPhone'");
    target.etResetPhone = finder.castView(view, R.id.et_reset_phone, "field 'etResetPhone'");
    view = finder.findRequiredView(source, R.id.v_phone, "field 'vPhone'");
    // The divider views are stored without castView because their fields are declared as plain
    // View.
    target.vPhone = view;
    view = finder.findRequiredView(source, R.id.bt_qr, "field 'btQr' and method 'onClick'");
    target.btQr = finder.castView(view, R.id.bt_qr, "field 'btQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_reset_password, "field 'etResetPassword'");
    target.etResetPassword = finder.castView(view, R.id.et_reset_password, "field 'etResetPassword'");
    view = finder.findRequiredView(source, R.id.v_pw, "field 'vPw'");
    target.vPw = view;
    view = finder.findRequiredView(source, R.id.et_reset_code, "field 'etResetCode'");
    target.etResetCode = finder.castView(view, R.id.et_reset_code, "field 'etResetCode'");
    view = finder.findRequiredView(source, R.id.v_code, "field 'vCode'");
    target.vCode = view;
    view = finder.findRequiredView(source, R.id.tv_reset_get_code, "field 'tvResetGetCode' and method 'onClick'");
    target.tvResetGetCode = finder.castView(view, R.id.tv_reset_get_code, "field 'tvResetGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_get_code, "field 'vGetCode'");
    target.vGetCode = view;
    view = finder.findRequiredView(source, R.id.activity_reset_pass_word, "field 'activityResetPassWord'");
    target.activityResetPassWord = finder.castView(view, R.id.activity_reset_pass_word, "field 'activityResetPassWord'");
    view = finder.findRequiredView(source, R.id.tv_czmm, "field 'tvCzmm'");
    target.tvCzmm = finder.castView(view, R.id.tv_czmm, "field 'tvCzmm'");
  }

  /**
   * Clears exactly the twelve fields assigned in bind; the click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ivResetBack = null;
    target.etResetPhone = null;
    target.vPhone = null;
    target.btQr = null;
    target.etResetPassword = null;
    target.vPw = null;
    target.etResetCode = null;
    target.vCode = null;
    target.tvResetGetCode = null;
    target.vGetCode = null;
    target.activityResetPassWord = null;
    target.tvCzmm = null;
  }
}
