/*
 * Binds the activity's views to its fields and wires its three tab click handlers. `bind` looks up
 * each view by resource id in `source`, casts it to the field's declared type and stores it on
 * `target`. The three tab containers also get a click listener that forwards to `target.onClick`.
 * `unbind` clears the same fields, so `bind` must run before the activity touches any of them.
 */
package com.nordato.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class TeaClassroomActivity$$ViewBinder<T extends TeaClassroomActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs in field order. Because each lookup is required, a layout that lacks any of these ids
     * fails here with the quoted field description, rather than later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local `view` is reused for every lookup. Each cast uses the same id and
        // description, so a type mismatch names the offending field.
        view = finder.findRequiredView(source, R.id.iv_classroomtx, "field 'ivClassroomtx'");
        target.ivClassroomtx = finder.castView(view, R.id.iv_classroomtx, "field 'ivClassroomtx'");
        view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
        target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
        view = finder.findRequiredView(source, R.id.tv_teacher_id, "field 'tvTeacherId'");
        target.tvTeacherId = finder.castView(view, R.id.tv_teacher_id, "field 'tvTeacherId'");
        view = finder.findRequiredView(source, R.id.tv_xb, "field 'tvXb'");
        target.tvXb = finder.castView(view, R.id.tv_xb, "field 'tvXb'");
        view = finder.findRequiredView(source, R.id.iv_classroom, "field 'ivClassroom'");
        target.ivClassroom = finder.castView(view, R.id.iv_classroom, "field 'ivClassroom'");
        view = finder.findRequiredView(source, R.id.tv_classroom, "field 'tvClassroom'");
        target.tvClassroom = finder.castView(view, R.id.tv_classroom, "field 'tvClassroom'");
        // This description also names `onClick`, because this container both fills a field and
        // receives the click listener attached just below.
        view = finder.findRequiredView(source, R.id.rl_classroom, "field 'rlClassroom' and method 'onClick'");
        target.rlClassroom = finder.castView(view, R.id.rl_classroom, "field 'rlClassroom'");
        // The debouncing listener ignores rapid repeat taps before passing the view to `onClick`.
        // There, `view.getId()` selects the tab, so the same listener body serves all three
        // containers.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_xx, "field 'ivXx'");
        target.ivXx = finder.castView(view, R.id.iv_xx, "field 'ivXx'");
        view = finder.findRequiredView(source, R.id.tv_xx, "field 'tvXx'");
        target.tvXx = finder.castView(view, R.id.tv_xx, "field 'tvXx'");
        view = finder.findRequiredView(source, R.id.rl_xx, "field 'rlXx' and method 'onClick'");
        target.rlXx = finder.castView(view, R.id.rl_xx, "field 'rlXx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
        target.ivMine = finder.castView(view, R.id.iv_mine, "field 'ivMine'");
        view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
        target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
        view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onClick'");
        target.rlMine = finder.castView(view, R.id.rl_mine, "field 'rlMine'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.fl_tea_classroom, "field 'flTeaClassroom'");
        target.flTeaClassroom = finder.castView(view, R.id.fl_tea_classroom, "field 'flTeaClassroom'");
        view = finder.findRequiredView(source, R.id.activity_tea_class_room, "field 'activityTeaClassRoom'");
        target.activityTeaClassRoom = finder.castView(view, R.id.activity_tea_class_room, "field 'activityTeaClassRoom'");
        view = finder.findRequiredView(source, R.id.tv_xxnum, "field 'tvXxnum'");
        target.tvXxnum = finder.castView(view, R.id.tv_xxnum, "field 'tvXxnum'");
      }

      /**
       * Nulls exactly the sixteen fields that `bind` filled, so the activity no longer holds the
       * views. Click listeners set on the views are left in place.
       */
      @Override public void unbind(T target) {
        target.ivClassroomtx = null;
        target.tvUserNickname = null;
        target.tvTeacherId = null;
        target.tvXb = null;
        target.ivClassroom = null;
        target.tvClassroom = null;
        target.rlClassroom = null;
        target.ivXx = null;
        target.tvXx = null;
        target.rlXx = null;
        target.ivMine = null;
        target.tvMine = null;
        target.rlMine = null;
        target.flTeaClassroom = null;
        target.activityTeaClassRoom = null;
        target.tvXxnum = null;
      }
    }
