/*
 * Binds the classroom chooser fragment's views from the layout into its fields by id. The back row
 * also gets a click listener that calls the fragment's onViewClicked. Unbind clears every field so
 * the detached views are released.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class ChooseClassroomFragment$$ViewBinder<T extends com.nordato.teacher.fragment.ChooseClassroomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and castView converts to the
    // field's declared type, so layout ids and field types must match.
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_cs_classroom_back, "field 'rlCsClassroomBack' and method 'onViewClicked'");
    target.rlCsClassroomBack = finder.castView(view, R.id.rl_cs_classroom_back, "field 'rlCsClassroomBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the back row runs
    // onViewClicked once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_classroom_lists, "field 'tvClassroomLists'");
    target.tvClassroomLists = finder.castView(view, R.id.tv_classroom_lists, "field 'tvClassroomLists'");
    view = finder.findRequiredView(source, R.id.rv_classroom_list, "field 'rvClassroomList'");
    target.rvClassroomList = finder.castView(view, R.id.rv_classroom_list, "field 'rvClassroomList'");
    view = finder.findRequiredView(source, R.id.rv_trial_classroom_list, "field 'rvTrialClassroomList'");
    target.rvTrialClassroomList = finder.castView(view, R.id.rv_trial_classroom_list, "field 'rvTrialClassroomList'");
    view = finder.findRequiredView(source, R.id.tv_ts, "field 'tvTs'");
    target.tvTs = finder.castView(view, R.id.tv_ts, "field 'tvTs'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack4 = null;
    target.rlCsClassroomBack = null;
    target.tvClassroomLists = null;
    target.rvClassroomList = null;
    target.rvTrialClassroomList = null;
    target.tvTs = null;
    target.rlTs = null;
  }
}
