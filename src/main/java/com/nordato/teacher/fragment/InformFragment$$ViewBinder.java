/*
 * Binds the single swipe-menu list of an InformFragment: bind looks up R.id.ycl in the source and
 * stores it in ycl, and unbind clears that field so the fragment stops holding the view.
 */
package com.nordato.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nordato.teacher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class InformFragment$$ViewBinder<T extends InformFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
        target.ycl = finder.castView(view, R.id.ycl, "field 'ycl'");
    }

    @Override
    public void unbind(T target) {
        target.ycl = null;
    }
}
