/*
 * Binds the views of StudentsFragment's layout into its fields and clears those fields again on
 * unbind. bind looks up each view by id and casts it to the field's declared type. For
 * rl_create_back and rl_stu_add it also installs a listener that passes the clicked view to
 * target.onClick. unbind nulls exactly the nine fields that bind set.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class StudentsFragment$$ViewBinder<T extends StudentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, and the quoted text names the
    // field in the message, so every one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_students, "field 'tvStudents'");
    target.tvStudents = finder.castView(view, R.id.tv_students, "field 'tvStudents'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_create_back, "field 'rlCreateBack' and method 'onClick'");
    target.rlCreateBack = finder.castView(view, R.id.rl_create_back, "field 'rlCreateBack'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_roomid_df, "field 'tvRoomidDf'");
    target.tvRoomidDf = finder.castView(view, R.id.tv_roomid_df, "field 'tvRoomidDf'");
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    view = finder.findRequiredView(source, R.id.rl_stu_add, "field 'rlStuAdd' and method 'onClick'");
    target.rlStuAdd = finder.castView(view, R.id.rl_stu_add, "field 'rlStuAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
    view = finder.findRequiredView(source, R.id.tv_st, "field 'tvSt'");
    target.tvSt = finder.castView(view, R.id.tv_st, "field 'tvSt'");
  }

  /**
   * Nulling the fields lets fragment code, such as the null check on ycl in the list error
   * handler, detect that the view has been torn down.
   */
  @Override public void unbind(T target) {
    target.tvStudents = null;
    target.ivBack4 = null;
    target.rlCreateBack = null;
    target.tvRoomidDf = null;
    target.imAdd3 = null;
    target.rlStuAdd = null;
    target.ycl = null;
    target.rlTs = null;
    target.tvSt = null;
  }
}
