/*
 * Attaches WeiKeFragment's grid and empty-list hint to its inflated layout and detaches them
 * again, with bind running when the view is created and unbind when it is destroyed.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nordato.teacher.R;

/**
 * Binds the grid and the empty-list hint of fragment_weike.
 */
public class WeiKeFragment$$ViewBinder<T extends com.nordato.teacher.fragment.WeiKeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so after bind both
    // fields are set.
    view = finder.findRequiredView(source, R.id.gv_weike, "field 'gvWeike'");
    target.gvWeike = finder.castView(view, R.id.gv_weike, "field 'gvWeike'");
    view = finder.findRequiredView(source, R.id.tv_weike_empty, "field 'tvWeikeEmpty'");
    target.tvWeikeEmpty = finder.castView(view, R.id.tv_weike_empty, "field 'tvWeikeEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment's network callbacks tell, by a null gvWeike, that the
    // view is gone.
    target.gvWeike = null;
    target.tvWeikeEmpty = null;
  }
}
