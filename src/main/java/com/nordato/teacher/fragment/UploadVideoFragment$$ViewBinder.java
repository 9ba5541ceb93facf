/*
 * Binds the fragment's list_view view into its listView field through ButterKnife, failing if the
 * layout lacks it, and sets the field back to null on unbind.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nordato.teacher.R;

public class UploadVideoFragment$$ViewBinder<T extends com.nordato.teacher.fragment.UploadVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
