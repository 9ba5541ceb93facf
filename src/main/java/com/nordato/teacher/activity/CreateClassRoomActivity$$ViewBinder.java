/*
 * Binds the views of a CreateClassRoomActivity to its fields and sends their clicks back to it,
 * using ButterKnife. bind looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. For three of the views it also installs a debouncing click listener
 * that calls target.onClick with the clicked view. unbind nulls the same sixteen fields, so bind
 * must run before the fields are read and unbind only after the views are no longer used.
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
 * Type parameter T lets the same binder serve CreateClassRoomActivity and any subclass, since
 * every field it writes is declared on CreateClassRoomActivity.
 */
public class CreateClassRoomActivity$$ViewBinder<T extends CreateClassRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup names the field, and for clickable views the method, in its description string;
   * findRequiredView reports that text when the id is missing from the source, so the layout must
   * contain every id used here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local variable is reused for every lookup, so each listener below must be attached
    // before the next findRequiredView call replaces it.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    // vShowpop is declared as a plain View, so it is stored without castView.
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_cr_num, "field 'tvCrNum'");
    target.tvCrNum = finder.castView(view, R.id.tv_cr_num, "field 'tvCrNum'");
    view = finder.findRequiredView(source, R.id.tv_stu_num, "field 'tvStuNum'");
    target.tvStuNum = finder.castView(view, R.id.tv_stu_num, "field 'tvStuNum'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    // rl_more is both stored as rlMore and made clickable, which is why its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view = finder.findRequiredView(source, R.id.tv_create_cr, "field 'tvCreateCr'");
    target.tvCreateCr = finder.castView(view, R.id.tv_create_cr, "field 'tvCreateCr'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    // The back layout goes through the same onClick as rl_more and bt_qrcj; onClick tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.rl_create_back, "field 'rlCreateBack' and method 'onClick'");
    target.rlCreateBack = finder.castView(view, R.id.rl_create_back, "field 'rlCreateBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jsbh, "field 'tvJsbh'");
    target.tvJsbh = finder.castView(view, R.id.tv_jsbh, "field 'tvJsbh'");
    view = finder.findRequiredView(source, R.id.et_jsbz, "field 'etJsbz'");
    target.etJsbz = finder.castView(view, R.id.et_jsbz, "field 'etJsbz'");
    // Confirm button for creating the room; its click ends in the bt_qrcj branch of onClick.
    view = finder.findRequiredView(source, R.id.bt_qrcj, "field 'btQrcj' and method 'onClick'");
    target.btQrcj = finder.castView(view, R.id.bt_qrcj, "field 'btQrcj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Root layout of the screen, bound only as a field and given no listener.
    view = finder.findRequiredView(source, R.id.activity_creat_class_room, "field 'activityCreatClassRoom'");
    target.activityCreatClassRoom = finder.castView(view, R.id.activity_creat_class_room, "field 'activityCreatClassRoom'");
  }

  /**
   * Clears every field set in bind so the activity no longer holds the views; the click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.vShowpop = null;
    target.tvName = null;
    target.tvId = null;
    target.tvSum = null;
    target.tvCrNum = null;
    target.tvStuNum = null;
    target.tvMore = null;
    target.rlMore = null;
    target.ivTx3 = null;
    target.tvCreateCr = null;
    target.ivBack4 = null;
    target.rlCreateBack = null;
    target.tvJsbh = null;
    target.etJsbz = null;
    target.btQrcj = null;
    target.activityCreatClassRoom = null;
  }
}
