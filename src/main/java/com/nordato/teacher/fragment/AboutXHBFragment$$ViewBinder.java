/*
 * Connects AboutXHBFragment's fields to its layout through ButterKnife. bind finds four required
 * views in the source, casts each one into the matching fragment field and wires the back
 * container to the fragment's no-argument onClick. unbind sets those four fields back to null.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class AboutXHBFragment$$ViewBinder<T extends AboutXHBFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    // findRequiredView throws if the id is absent from the source; the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
    target.rlBbcBack = finder.castView(view, R.id.rl_bbc_back, "field 'rlBbcBack'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wv_about_xhb, "field 'wvAboutXhb'");
    target.wvAboutXhb = finder.castView(view, R.id.wv_about_xhb, "field 'wvAboutXhb'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener stays attached to the view itself.
    target.tvTitle = null;
    target.ivBack4 = null;
    target.rlBbcBack = null;
    target.wvAboutXhb = null;
  }
}
