/*
 * Connects ClassRoomDetailFragment's nineteen view fields to views in the inflated layout, and
 * wires eight of the containers to the fragment's single onClick method. bind looks up each id in
 * the source, casts it to the field's type and assigns it. unbind later sets the same nineteen
 * fields back to null. ButterKnife calls bind from ButterKnife.bind(this, view) in onCreateView
 * and unbind from ButterKnife.unbind(this) in onDestroyView, so the fields are usable only between
 * those two calls.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * Generic over T so the binder can serve ClassRoomDetailFragment or a subclass; it writes the
 * target's package-visible fields directly.
 */
public class ClassRoomDetailFragment$$ViewBinder<T extends ClassRoomDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each field is assigned before the variable is
    // overwritten, and each click listener is attached to the view that was just found.
    View view;
    // findRequiredView throws an exception naming this description if the id is missing from the
    // layout. A renamed or removed id in fragment_classroom_detail therefore breaks binding
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rl_back6, "field 'rlBack6' and method 'onClick'");
    // castView reports a type mismatch using the field description, for example if rl_back6 were
    // no longer a RelativeLayout.
    target.rlBack6 = finder.castView(view, R.id.rl_back6, "field 'rlBack6'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, then forwards to target.onClick, which tells the containers apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Labels and icons that have no click method are only looked up and assigned.
    view = finder.findRequiredView(source, R.id.tv_classroom_iddf, "field 'tvClassroomIddf'");
    target.tvClassroomIddf = finder.castView(view, R.id.tv_classroom_iddf, "field 'tvClassroomIddf'");
    view = finder.findRequiredView(source, R.id.tv_classroom_name, "field 'tvClassroomName'");
    target.tvClassroomName = finder.castView(view, R.id.tv_classroom_name, "field 'tvClassroomName'");
    view = finder.findRequiredView(source, R.id.rl_xl11, "field 'rlXl11' and method 'onClick'");
    target.rlXl11 = finder.castView(view, R.id.rl_xl11, "field 'rlXl11'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // There is no castView here because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.v_xl, "field 'vXl'");
    target.vXl = view;
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'");
    target.ivNotice = finder.castView(view, R.id.iv_notice, "field 'ivNotice'");
    view = finder.findRequiredView(source, R.id.rl_bbc, "field 'rlBbc' and method 'onClick'");
    target.rlBbc = finder.castView(view, R.id.rl_bbc, "field 'rlBbc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'ivTalk'");
    target.ivTalk = finder.castView(view, R.id.iv_talk, "field 'ivTalk'");
    view = finder.findRequiredView(source, R.id.iv_talk_point, "field 'ivTalkPoint'");
    target.ivTalkPoint = finder.castView(view, R.id.iv_talk_point, "field 'ivTalkPoint'");
    view = finder.findRequiredView(source, R.id.rl_talk, "field 'rlTalk' and method 'onClick'");
    target.rlTalk = finder.castView(view, R.id.rl_talk, "field 'rlTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_replay, "field 'ivReplay'");
    target.ivReplay = finder.castView(view, R.id.iv_replay, "field 'ivReplay'");
    view = finder.findRequiredView(source, R.id.rl_replay, "field 'rlReplay' and method 'onClick'");
    target.rlReplay = finder.castView(view, R.id.rl_replay, "field 'rlReplay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.iv_classstu, "field 'ivClassstu'");
    target.ivClassstu = finder.castView(view, R.id.iv_classstu, "field 'ivClassstu'");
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
  }

  /**
   * Releases every bound view so the fragment keeps no reference to its old layout after
   * onDestroyView; the click listeners stay on the detached views themselves.
   */
  @Override
  public void unbind(T target) {
    target.rlBack6 = null;
    target.tvClassroomIddf = null;
    target.tvClassroomName = null;
    target.rlXl11 = null;
    target.vXl = null;
    target.ivNotice = null;
    target.rlBbc = null;
    target.ivTalk = null;
    target.ivTalkPoint = null;
    target.rlTalk = null;
    target.ivReplay = null;
    target.rlReplay = null;
    target.ivAljx = null;
    target.rlAljx = null;
    target.ivClassstu = null;
    target.rlClassroomStu = null;
    target.ivLive = null;
    target.tvLive = null;
    target.rlLive = null;
  }
}
