/*
 * Connects the create-classroom fragment's view fields to its inflated layout. Clicks on the back
 * area and on the confirm button are sent to the fragment's single onClick method. The other two
 * views are bound as fields only, and unbind clears all five references when the fragment's view
 * is torn down.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class CreateClassroomFragment$$ViewBinder<T extends com.nordato.teacher.fragment.CreateClassroomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method. A layout that is missing this view therefore fails when binding starts,
    // not later at the first click.
    view = finder.findRequiredView(source, R.id.rl_back6, "field 'rlBack6' and method 'onClick'");
    target.rlBack6 = finder.castView(view, R.id.rl_back6, "field 'rlBack6'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled. This keeps a fast double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
    // The title and the classroom-id label get no listener, because only their field references
    // are needed.
    view = finder.findRequiredView(source, R.id.tv_create_classroom, "field 'tvCreateClassroom'");
    target.tvCreateClassroom = finder.castView(view, R.id.tv_create_classroom, "field 'tvCreateClassroom'");
    view = finder.findRequiredView(source, R.id.et_jsbz, "field 'etJsbz'");
    target.etJsbz = finder.castView(view, R.id.et_jsbz, "field 'etJsbz'");
    view = finder.findRequiredView(source, R.id.bt_qrcj, "field 'btQrcj' and method 'onClick'");
    target.btQrcj = finder.castView(view, R.id.bt_qrcj, "field 'btQrcj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classroom_id, "field 'tvClassroomId'");
    target.tvClassroomId = finder.castView(view, R.id.tv_classroom_id, "field 'tvClassroomId'");
  }

  @Override
  public void unbind(T target) {
    // The fragment's onDestroyView reaches this through ButterKnife.unbind. Nulling the fields
    // stops the fragment from holding on to views after its layout is gone.
    target.rlBack6 = null;
    target.tvCreateClassroom = null;
    target.etJsbz = null;
    target.btQrcj = null;
    target.tvClassroomId = null;
  }
}
