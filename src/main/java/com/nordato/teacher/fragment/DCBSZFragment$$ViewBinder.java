/*
 * Binds six views of the fragment's layout to its fields. The back area and the three option
 * images each get a debounced click listener that calls the fragment's single onClick, which tells
 * them apart by view id. The title and the back icon are bound as fields only, and unbind nulls
 * all six references.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class DCBSZFragment$$ViewBinder<T extends com.nordato.teacher.fragment.DCBSZFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon takes no clicks itself, and returning is handled by the enclosing rlBbcBack
    // area below.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
    target.rlBbcBack = finder.castView(view, R.id.rl_bbc_back, "field 'rlBbcBack'");
    // The debouncing listener ignores a repeat tap made before the previous click was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
    // The three option images share the same listener shape. Their ids are what onClick uses to
    // choose the pen type.
    view = finder.findRequiredView(source, R.id.iv_zndcb, "field 'ivZndcb' and method 'onClick'");
    target.ivZndcb = finder.castView(view, R.id.iv_zndcb, "field 'ivZndcb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bsznbed, "field 'ivBsznbed' and method 'onClick'");
    target.ivBsznbed = finder.castView(view, R.id.iv_bsznbed, "field 'ivBsznbed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_equil, "field 'ivEquil' and method 'onClick'");
    target.ivEquil = finder.castView(view, R.id.iv_equil, "field 'ivEquil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      		target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind in the fragment's onDestroyView lands here, so stale views are not kept
    // after destruction.
    target.tvTitle = null;
    target.ivBack4 = null;
    target.rlBbcBack = null;
    target.ivZndcb = null;
    target.ivBsznbed = null;
    target.ivEquil = null;
  }
}
