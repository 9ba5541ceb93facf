/*
 * Binds the fragment's layout views into its fields and connects the add-classroom image's click
 * to the fragment. bind looks up six required views in the source, casts each into the matching
 * field and fails with the quoted field description if a view is absent. unbind clears the same
 * six fields so the fragment keeps no view references after its views are torn down.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView1;

public class ClassroomListFragment$$ViewBinder<T extends ClassroomListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method because this one view fills
    // ivAddClassroom and also receives the listener set below.
    view = finder.findRequiredView(source, R.id.iv_add_classroom, "field 'ivAddClassroom' and method 'onClick'");
    target.ivAddClassroom = finder.castView(view, R.id.iv_add_classroom, "field 'ivAddClassroom'");
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a burst of taps
    // on the add image calls the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_classroom_list, "field 'rvClassroomList'");
    target.rvClassroomList = finder.castView(view, R.id.rv_classroom_list, "field 'rvClassroomList'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
    view = finder.findRequiredView(source, R.id.tv_classroom_lists, "field 'tvClassroomLists'");
    target.tvClassroomLists = finder.castView(view, R.id.tv_classroom_lists, "field 'tvClassroomLists'");
    view = finder.findRequiredView(source, R.id.rv_trial_classroom_list, "field 'rvTrialClassroomList'");
    target.rvTrialClassroomList = finder.castView(view, R.id.rv_trial_classroom_list, "field 'rvTrialClassroomList'");
    view = finder.findRequiredView(source, R.id.tv_ts, "field 'tvTs'");
    target.tvTs = finder.castView(view, R.id.tv_ts, "field 'tvTs'");
  }

  @Override
  public void unbind(T target) {
    target.ivAddClassroom = null;
    target.rvClassroomList = null;
    target.rlTs = null;
    target.tvClassroomLists = null;
    target.rvTrialClassroomList = null;
    target.tvTs = null;
  }
}
