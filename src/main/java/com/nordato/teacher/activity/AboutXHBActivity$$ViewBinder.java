/*
 * Binds the about screen's views into the activity's annotated fields and wires the back button to
 * the activity's onClick, then clears those fields on unbind. Each lookup uses findRequiredView,
 * so if an id is missing from the layout, binding fails with the quoted field description instead
 * of leaving a null field.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class AboutXHBActivity$$ViewBinder<T extends AboutXHBActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_about_xhb_back, "field 'ivAboutXhbBack' and method 'onClick'");
    target.ivAboutXhbBack = finder.castView(view, R.id.iv_about_xhb_back, "field 'ivAboutXhbBack'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so rapid
    // taps on the back icon run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_about_xhb, "field 'activityAboutXhb'");
    target.activityAboutXhb = finder.castView(view, R.id.activity_about_xhb, "field 'activityAboutXhb'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_about_xhb, "field 'tvAboutXhb'");
    target.tvAboutXhb = finder.castView(view, R.id.tv_about_xhb, "field 'tvAboutXhb'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listener set on the back view stays attached to that view.
    target.ivAboutXhbBack = null;
    target.activityAboutXhb = null;
    target.tvContent = null;
    target.tvAboutXhb = null;
  }
}
