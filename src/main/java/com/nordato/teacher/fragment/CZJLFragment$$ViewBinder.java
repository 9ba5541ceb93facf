/*
 * Looks up the view with id ycl in the inflated layout and stores it in the fragment's ycl field
 * on bind, then clears that field on unbind so the detached view is not held.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nordato.teacher.R;

public class CZJLFragment$$ViewBinder<T extends com.nordato.teacher.fragment.CZJLFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
  }

  @Override
  public void unbind(T target) {
    target.ycl = null;
  }
}
