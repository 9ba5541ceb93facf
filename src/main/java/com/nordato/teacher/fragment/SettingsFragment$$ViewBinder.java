/*
 * Connects the settings fragment's fields to the views in its inflated layout and sends row clicks
 * back to the fragment. bind looks up each id through the Finder, casts the view into the matching
 * field on the target and, for five row layouts, attaches a listener that calls target.onClick.
 * unbind clears the same ten fields, so bind has to run before the fields are used and unbind once
 * the view is gone.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * The bound on T lets this class write the fragment's package-private fields directly, without
 * reflection.
 */
public class SettingsFragment$$ViewBinder<T extends com.nordato.teacher.fragment.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is missing from the layout; the quoted
    // text names the field in that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
    target.rlBbcBack = finder.castView(view, R.id.rl_bbc_back, "field 'rlBbcBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a row runs the
    // handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Each of the five listeners passes the clicked view itself, so SettingsFragment.onClick
          // can tell the rows apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.rl_zndcb, "field 'rlZndcb' and method 'onClick'");
    target.rlZndcb = finder.castView(view, R.id.rl_zndcb, "field 'rlZndcb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_gyxhb, "field 'rlGyxhb' and method 'onClick'");
    target.rlGyxhb = finder.castView(view, R.id.rl_gyxhb, "field 'rlGyxhb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_zhbd, "field 'rlZhbd' and method 'onClick'");
    target.rlZhbd = finder.castView(view, R.id.rl_zhbd, "field 'rlZhbd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tcrj, "field 'tvTcrj'");
    target.tvTcrj = finder.castView(view, R.id.tv_tcrj, "field 'tvTcrj'");
    view = finder.findRequiredView(source, R.id.rl_tcrj, "field 'rlTcrj' and method 'onClick'");
    target.rlTcrj = finder.castView(view, R.id.rl_tcrj, "field 'rlTcrj'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This field gets no click listener; the fragment only sets its text.
    view = finder.findRequiredView(source, R.id.textview_about_our, "field 'textview_about_our'");
    target.textview_about_our = finder.castView(view, R.id.textview_about_our, "field 'textview_about_our'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field bound above stops the fragment from holding views from a destroyed
    // layout; the click listeners stay on those views.
    target.tvTitle = null;
    target.ivBack4 = null;
    target.rlBbcBack = null;
    target.tvUserName = null;
    target.rlZndcb = null;
    target.rlGyxhb = null;
    target.rlZhbd = null;
    target.tvTcrj = null;
    target.rlTcrj = null;
    target.textview_about_our = null;
  }
}
