/*
 * Connects BBCFragment's seven view fields to its layout through ButterKnife. Each required view
 * is found by id and cast to its field type. The back and add containers both forward clicks to
 * the fragment's single onClick(View), which branches on the view id. unbind sets all seven fields
 * back to null.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BBCFragment$$ViewBinder<T extends BBCFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bbc, "field 'tvBbc'");
    target.tvBbc = finder.castView(view, R.id.tv_bbc, "field 'tvBbc'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    // Both click targets pass the clicked view p0 along, so the fragment must tell them apart by
    // getId.
    view = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
    target.rlBbcBack = finder.castView(view, R.id.rl_bbc_back, "field 'rlBbcBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
    target.imAdd3 = finder.castView(view, R.id.im_add3, "field 'imAdd3'");
    view = finder.findRequiredView(source, R.id.rl_bbc_add, "field 'rlBbcAdd' and method 'onClick'");
    target.rlBbcAdd = finder.castView(view, R.id.rl_bbc_add, "field 'rlBbcAdd'");
    // The add container gets its own debouncing listener, separate from the back container's, so a
    // tap on one does not block the other.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If the view with this id is not a SwipeMenuRecyclerView, castView throws, and the quoted
    // field name appears in the error.
    view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
    target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
    view = finder.findRequiredView(source, R.id.rl_ts, "field 'rlTs'");
    target.rlTs = finder.castView(view, R.id.rl_ts, "field 'rlTs'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the list field ycl here is what makes the fragment's null check on ycl in its error
    // path meaningful after the view is destroyed.
    target.tvBbc = null;
    target.ivBack4 = null;
    target.rlBbcBack = null;
    target.imAdd3 = null;
    target.rlBbcAdd = null;
    target.ycl = null;
    target.rlTs = null;
  }
}
