/*
 * Connects StudentsActivity's view fields to its layout and later detaches them. bind looks up
 * each view ID in source through the Finder, casts it to the field's declared type and stores it
 * on target. Four of the views (rl_more, iv_tx3, rl_create_back, rl_stu_add) also get a debouncing
 * click listener that forwards to target.onClick. unbind nulls the same seventeen fields that bind
 * sets, so it belongs after bind, once the views are no longer needed.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class StudentsActivity$$ViewBinder<T extends com.nordato.teacher.activity.StudentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is not in source, using the description string in its
    // message. vShowpop is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // castView checks the found view against the field's declared type and names the field in the
    // error when they differ.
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
    // The debouncing listener drops rapid repeat clicks before calling doClick, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3' and method 'onClick'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_students, "field 'tvStudents'");
    target.tvStudents = finder.castView(view, R.id.tv_students, "field 'tvStudents'");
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
    view = finder.findRequiredView(source, R.id.tv_roomid_df, "field 'tvRoomidDf'");
    target.tvRoomidDf = finder.castView(view, R.id.tv_roomid_df, "field 'tvRoomidDf'");
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    view = finder.findRequiredView(source, R.id.rl_stu_add, "field 'rlStuAdd' and method 'onClick'");
    target.rlStuAdd = finder.castView(view, R.id.rl_stu_add, "field 'rlStuAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
    // activity_student is the layout's root container; it is bound like the other views.
    view = finder.findRequiredView(source, R.id.activity_student, "field 'activityStudent'");
    target.activityStudent = finder.castView(view, R.id.activity_student, "field 'activityStudent'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared here, so the activity holds no view references once it is
    // unbound; bind must run again before the fields are used.
    target.vShowpop = null;
    target.tvName = null;
    target.tvId = null;
    target.tvSum = null;
    target.tvCrNum = null;
    target.tvStuNum = null;
    target.tvMore = null;
    target.rlMore = null;
    target.ivTx3 = null;
    target.tvStudents = null;
    target.ivBack4 = null;
    target.rlCreateBack = null;
    target.tvRoomidDf = null;
    target.imAdd3 = null;
    target.rlStuAdd = null;
    target.ycl = null;
    target.activityStudent = null;
  }
}
