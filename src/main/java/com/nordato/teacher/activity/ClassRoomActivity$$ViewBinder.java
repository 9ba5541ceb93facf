/*
 * Connects ClassRoomActivity's layout to its fields and click handlers. bind looks up each
 * required view by id in source, casts it to the field's declared type and stores it on target.
 * For the clickable views it also attaches a debounced listener that forwards taps to target's
 * onClick methods. unbind sets the same fields back to null. bind has to run after the layout is
 * in place, because a required lookup fails when its id is missing; the quoted descriptions are
 * used only in that failure's message.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * Bounding T by ClassRoomActivity lets one binder serve that activity or any subclass, because
 * every field it writes is declared there.
 */
public class ClassRoomActivity$$ViewBinder<T extends com.nordato.teacher.activity.ClassRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and finder decides how that search is done. Lookups
   * run in source order and each one throws instead of returning null. A layout without one of
   * these ids therefore stops bind at that step, and the fields assigned before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vShowpop and vXl are declared as plain View, so they skip the cast step the other fields
    // need.
    view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
    target.vShowpop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // castView turns the found View into the field's type. If the view has a different type, it
    // fails with a message built from the id and the description.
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
    // The debouncing listener ignores clicks that come too soon after one it has just accepted.
    // All clickable rows forward to the same onClick(View), which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3'");
    target.ivTx3 = finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
    view = finder.findRequiredView(source, R.id.rl_back6, "field 'rlBack6' and method 'onClick'");
    target.rlBack6 = finder.castView(view, R.id.rl_back6, "field 'rlBack6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classroom_num, "field 'tvClassroomNum'");
    target.tvClassroomNum = finder.castView(view, R.id.tv_classroom_num, "field 'tvClassroomNum'");
    view = finder.findRequiredView(source, R.id.tv_classroom_name, "field 'tvClassroomName'");
    target.tvClassroomName = finder.castView(view, R.id.tv_classroom_name, "field 'tvClassroomName'");
    view = finder.findRequiredView(source, R.id.rl_xl, "field 'rlXl' and method 'onClick'");
    target.rlXl = finder.castView(view, R.id.rl_xl, "field 'rlXl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_xl, "field 'vXl'");
    target.vXl = view;
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'");
    target.ivNotice = finder.castView(view, R.id.iv_notice, "field 'ivNotice'");
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'ivTalk'");
    target.ivTalk = finder.castView(view, R.id.iv_talk, "field 'ivTalk'");
    view = finder.findRequiredView(source, R.id.iv_replay, "field 'ivReplay'");
    target.ivReplay = finder.castView(view, R.id.iv_replay, "field 'ivReplay'");
    view = finder.findRequiredView(source, R.id.iv_aljx, "field 'ivAljx'");
    target.ivAljx = finder.castView(view, R.id.iv_aljx, "field 'ivAljx'");
    view = finder.findRequiredView(source, R.id.rl_aljx, "field 'rlAljx' and method 'onClick'");
    target.rlAljx = finder.castView(view, R.id.rl_aljx, "field 'rlAljx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_classroom_stu, "field 'rlClassroomStu' and method 'onClick'");
    target.rlClassroomStu = finder.castView(view, R.id.rl_classroom_stu, "field 'rlClassroomStu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live, "field 'ivLive'");
    target.ivLive = finder.castView(view, R.id.iv_live, "field 'ivLive'");
    view = finder.findRequiredView(source, R.id.tv_live, "field 'tvLive'");
    target.tvLive = finder.castView(view, R.id.tv_live, "field 'tvLive'");
    view = finder.findRequiredView(source, R.id.rl_live, "field 'rlLive' and method 'onClick'");
    target.rlLive = finder.castView(view, R.id.rl_live, "field 'rlLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_class_room, "field 'activityClassRoom'");
    target.activityClassRoom = finder.castView(view, R.id.activity_class_room, "field 'activityClassRoom'");
    view = finder.findRequiredView(source, R.id.rl_bbc, "field 'rlBbc' and method 'onClick'");
    target.rlBbc = finder.castView(view, R.id.rl_bbc, "field 'rlBbc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_talk, "field 'rlTalk' and method 'onClick'");
    target.rlTalk = finder.castView(view, R.id.rl_talk, "field 'rlTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_replay, "field 'rlReplay' and method 'onClick'");
    target.rlReplay = finder.castView(view, R.id.rl_replay, "field 'rlReplay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both onClick overloads are bound to this id, so the description names the method twice.
    view = finder.findRequiredView(source, R.id.iv_bluetooth_pen, "field 'ivBluetoothPen', method 'onClick', and method 'onClick'");
    target.ivBluetoothPen = finder.castView(view, R.id.iv_bluetooth_pen, "field 'ivBluetoothPen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One tap runs the empty no-argument onClick first, then onClick(View), which opens the
        // pen picker.
        target.onClick();
        target.onClick(p0);
      }
    });
    // ivTalkPoint is bound last. onCreate reads it right after bind returns to show or hide the
    // dot, so the id must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_talk_point, "field 'ivTalkPoint'");
    target.ivTalkPoint = finder.castView(view, R.id.iv_talk_point, "field 'ivTalkPoint'");
  }

  /**
   * Nulls the same 29 fields that bind assigns, so the target stops holding the views after
   * teardown. A field added to bind needs a matching line here, or the target keeps its reference.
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
    target.rlBack6 = null;
    target.tvClassroomNum = null;
    target.tvClassroomName = null;
    target.rlXl = null;
    target.vXl = null;
    target.ivNotice = null;
    target.ivTalk = null;
    target.ivReplay = null;
    target.ivAljx = null;
    target.rlAljx = null;
    target.rlClassroomStu = null;
    target.ivLive = null;
    target.tvLive = null;
    target.rlLive = null;
    target.activityClassRoom = null;
    target.rlBbc = null;
    target.rlTalk = null;
    target.rlReplay = null;
    target.ivBluetoothPen = null;
    target.ivTalkPoint = null;
  }
}
