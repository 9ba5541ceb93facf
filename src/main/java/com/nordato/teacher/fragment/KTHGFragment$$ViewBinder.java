/*
 * Binds the five layout views that KTHGFragment marks with @Bind onto its fields and wires the
 * back row's click to onViewClicked. unbind nulls the same fields, so the fragment keeps no view
 * references once its view is destroyed.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;

public class KTHGFragment$$ViewBinder<T extends KTHGFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the inflated layout.
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.gv_kthg, "field 'gvKthg'");
    target.gvKthg = finder.castView(view, R.id.gv_kthg, "field 'gvKthg'");
    view = finder.findRequiredView(source, R.id.ll_ts, "field 'llTs'");
    target.llTs = finder.castView(view, R.id.ll_ts, "field 'llTs'");
    view = finder.findRequiredView(source, R.id.tv_bbc, "field 'tvBbc'");
    target.tvBbc = finder.castView(view, R.id.tv_bbc, "field 'tvBbc'");
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    view = finder.findRequiredView(source, R.id.rl_kthg_back, "field 'rlKthgBack' and method 'onViewClicked'");
    target.rlKthgBack = finder.castView(view, R.id.rl_kthg_back, "field 'rlKthgBack'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a burst of taps
    // does not call onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.gvKthg = null;
    target.llTs = null;
    target.tvBbc = null;
    target.ivBack4 = null;
    target.rlKthgBack = null;
  }
}
