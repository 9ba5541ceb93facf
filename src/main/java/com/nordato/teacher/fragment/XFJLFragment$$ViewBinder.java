/*
 * Finds the ycl view in XFJLFragment's layout and casts it to SwipeMenuRecyclerView, and unbind
 * clears that field again.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nordato.teacher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class XFJLFragment$$ViewBinder<T extends XFJLFragment> implements ButterKnife.ViewBinder<T> {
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
