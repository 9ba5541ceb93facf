/*
 * Connects WeiKeListFragment's bound fields to the views found in its inflated layout, and sends
 * clicks on four of them to the fragment's single onClick method. bind looks each view up by id
 * and casts it to the field's type, while unbind clears the same nine fields. The fields handled
 * here have to match the fragment's @Bind fields one for one.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class WeiKeListFragment$$ViewBinder<T extends WeiKeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is missing from the layout, and the description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.rl_case_back, "field 'rlCaseBack' and method 'onClick'");
    target.rlCaseBack = finder.castView(view, R.id.rl_case_back, "field 'rlCaseBack'");
    // The debouncing listener drops a rapid repeat tap, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xswk, "field 'tvXswk' and method 'onClick'");
    target.tvXswk = finder.castView(view, R.id.tv_xswk, "field 'tvXswk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bdwk, "field 'tvBdwk' and method 'onClick'");
    target.tvBdwk = finder.castView(view, R.id.tv_bdwk, "field 'tvBdwk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vXs, vBd and vClass5 are declared as plain View, so they are assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.v_xs, "field 'vXs'");
    target.vXs = view;
    view = finder.findRequiredView(source, R.id.v_bd, "field 'vBd'");
    target.vBd = view;
    view = finder.findRequiredView(source, R.id.v_class5, "field 'vClass5'");
    target.vClass5 = view;
    // imAdd3 is bound without a listener, so taps in the add area are handled by rlCaseAdd.
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    view = finder.findRequiredView(source, R.id.rl_case_add, "field 'rlCaseAdd' and method 'onClick'");
    target.rlCaseAdd = finder.castView(view, R.id.rl_case_add, "field 'rlCaseAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_wk, "field 'flWk'");
    target.flWk = finder.castView(view, R.id.fl_wk, "field 'flWk'");
  }

  /**
   * Nulling the fields stops the fragment from holding views after its view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.rlCaseBack = null;
    target.tvXswk = null;
    target.tvBdwk = null;
    target.vXs = null;
    target.vBd = null;
    target.vClass5 = null;
    target.imAdd3 = null;
    target.rlCaseAdd = null;
    target.flWk = null;
  }
}
