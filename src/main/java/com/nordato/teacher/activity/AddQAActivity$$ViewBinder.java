/*
 * Binds an AddQAActivity's layout views to its fields and sends taps on four of them to its
 * onClick method. bind looks up each view by id through the ButterKnife Finder, casts it to the
 * field's type and stores it. For rl_more, iv_tx3, rl_qa_back and bt_qrtj it also sets a
 * debouncing click listener that passes the tapped view to target.onClick. unbind nulls every
 * field that bind set, so the fields hold views only between the two calls.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by AddQAActivity, so the same binder also fills these fields on a subclass.
 */
public class AddQAActivity$$ViewBinder<T extends AddQAActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the click listeners below never read it, since each
    // gets the tapped view as p0.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, and
    // the quoted text names the field in that error; vShowpop is kept as a plain View, so it needs
    // no cast.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // castView checks that the found view fits the field's type, again naming the field if it does
    // not.
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = (TextView) finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = (TextView) finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_cr_num, "field 'tvCrNum'");
    target.tvCrNum = (TextView) finder.castView(view, R.id.tv_cr_num, "field 'tvCrNum'");
    view = finder.findRequiredView(source, R.id.tv_stu_num, "field 'tvStuNum'");
    target.tvStuNum = (TextView) finder.castView(view, R.id.tv_stu_num, "field 'tvStuNum'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'tvMore'");
    // The description names both the field and the method because this view also gets a listener.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = (RelativeLayout) finder.castView(view, R.id.rl_more, "field 'rlMore'");
    // ButterKnife's debouncing listener drops clicks that follow one another too closely, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each forwarded click goes to the one onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3' and method 'onClick'");
    target.ivTx3 = (CircleImageView) finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_qa, "field 'tvAddQa'");
    target.tvAddQa = (TextView) finder.castView(view, R.id.tv_add_qa, "field 'tvAddQa'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = (ImageView) finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_qa_back, "field 'rlQaBack' and method 'onClick'");
    target.rlQaBack = (RelativeLayout) finder.castView(view, R.id.rl_qa_back, "field 'rlQaBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bbc_text, "field 'etBbcText'");
    target.etBbcText = (EditText) finder.castView(view, R.id.et_bbc_text, "field 'etBbcText'");
    view = finder.findRequiredView(source, R.id.gv_uppic, "field 'gvUppic'");
    target.gvUppic = (GridView) finder.castView(view, R.id.gv_uppic, "field 'gvUppic'");
    view = finder.findRequiredView(source, R.id.bt_qrtj, "field 'btQrtj' and method 'onClick'");
    target.btQrtj = (Button) finder.castView(view, R.id.bt_qrtj, "field 'btQrtj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_add_qa, "field 'activityAddQa'");
    target.activityAddQa = (RelativeLayout) finder.castView(view, R.id.activity_add_qa, "field 'activityAddQa'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same sixteen fields that bind set; the click listeners stay on the views.
    target.vShowpop = null;
    target.tvName = null;
    target.tvId = null;
    target.tvSum = null;
    target.tvCrNum = null;
    target.tvStuNum = null;
    target.tvMore = null;
    target.rlMore = null;
    target.ivTx3 = null;
    target.tvAddQa = null;
    target.ivBack4 = null;
    target.rlQaBack = null;
    target.etBbcText = null;
    target.gvUppic = null;
    target.btQrtj = null;
    target.activityAddQa = null;
  }
}
