/*
 * Connects ApplyActivity's annotated fields to the views in its inflated layout and routes some
 * clicks back to it. bind looks up each id through the Finder, casts the view to the field's type
 * and assigns it. Three of the views also get a debouncing listener that forwards the tap to the
 * activity's onClick. unbind nulls every field that bind assigned, so it must follow bind, and the
 * activity must not touch these views afterwards.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ApplyActivity$$ViewBinder<T extends ApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, so a layout lacking any of these
    // ids fails at bind time instead of leaving a null field; the quoted text only names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    // vShowpop is declared as a plain View, so it is assigned without a cast.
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
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap on rl_more does not start UserDataActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This tap also reaches onClick with the view itself, and onClick's switch on the view id
    // decides what it does.
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3' and method 'onClick'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_create_cr, "field 'tvCreateCr'");
    target.tvCreateCr = finder.castView(view, R.id.tv_create_cr, "field 'tvCreateCr'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_create_back, "field 'rlCreateBack' and method 'onClick'");
    target.rlCreateBack = finder.castView(view, R.id.rl_create_back, "field 'rlCreateBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
    view = finder.findRequiredView(source, R.id.activity_apply, "field 'activityApply'");
    target.activityApply = finder.castView(view, R.id.activity_apply, "field 'activityApply'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the destroyed activity's views be collected; bind has to run
    // again before any of them is used.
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
    target.ycl = null;
    target.activityApply = null;
  }
}
