/*
 * Connects ClassRoomListActivity's annotated fields to the views in its current layout and sends
 * taps on four of those views to the activity's onClick. bind looks up each view id in source,
 * casts it to the field's declared type and assigns the field directly, which is why the
 * activity's fields cannot be private. unbind only clears those fields. ButterKnife.bind(this) in
 * the activity's onCreate calls bind, so the layout must already be set by then.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class ClassRoomListActivity$$ViewBinder<T extends com.nordato.teacher.activity.ClassRoomListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When ButterKnife.bind is given an activity, source is that same activity and the finder
   * searches its view hierarchy by id; the steps follow the order in which the fields are
   * declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, and the quoted description is what appears
    // in that error message. Every lookup here is required, so a missing id stops binding at that
    // step.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    // The field is a plain View, so no cast is needed; the fields that use castView fail there if
    // the found view is not of the field's type.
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
    // The description mentions the method as well as the field because this view also gets a click
    // listener below.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    // DebouncingOnClickListener drops a click that follows another debounced click too closely,
    // then passes p0, the clicked view, to the activity's shared onClick, which branches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // ivTx3 is routed to the same onClick as the other clickable views, so what a tap on it does
    // depends only on that method's switch.
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3' and method 'onClick'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jslb, "field 'tvJslb'");
    target.tvJslb = finder.castView(view, R.id.tv_jslb, "field 'tvJslb'");
    view = finder.findRequiredView(source, R.id.v_class5, "field 'vClass5'");
    target.vClass5 = view;
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    // rlAdd3 and rlTz below follow the same pattern: bind the field, then forward debounced clicks
    // to onClick.
    view = finder.findRequiredView(source, R.id.rl_add3, "field 'rlAdd3' and method 'onClick'");
    target.rlAdd3 = finder.castView(view, R.id.rl_add3, "field 'rlAdd3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_xxs, "field 'btXxs'");
    target.btXxs = finder.castView(view, R.id.bt_xxs, "field 'btXxs'");
    view = finder.findRequiredView(source, R.id.rl_tz, "field 'rlTz' and method 'onClick'");
    target.rlTz = finder.castView(view, R.id.rl_tz, "field 'rlTz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The list view is stored as the activity's custom LeftSwipeMenuRecyclerView type, so the
    // layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.rv_classroom_list, "field 'rvClassroomList'");
    target.rvClassroomList = finder.castView(view, R.id.rv_classroom_list, "field 'rvClassroomList'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
    view = finder.findRequiredView(source, R.id.activity_class_room, "field 'activityClassRoom'");
    target.activityClassRoom = finder.castView(view, R.id.activity_class_room, "field 'activityClassRoom'");
  }

  /**
   * unbind only sets the field references to null; the listeners attached in bind stay on their
   * views.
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
    target.tvJslb = null;
    target.vClass5 = null;
    target.imAdd3 = null;
    target.rlAdd3 = null;
    target.btXxs = null;
    target.rlTz = null;
    target.rvClassroomList = null;
    target.rlTs = null;
    target.activityClassRoom = null;
  }
}
