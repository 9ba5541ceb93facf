/*
 * Binds six views of ChooseYunFileFragment's layout to its fields by resource id, and routes
 * clicks on three of them to the fragment's onViewClicked. bind fills the fields when the view is
 * created and attaches the listeners, and unbind clears the same six fields, so the two must list
 * the same fields.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

public class ChooseYunFileFragment$$ViewBinder<T extends com.nordato.teacher.fragment.ChooseYunFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
    target.tvQx = finder.castView(view, R.id.tv_qx, "field 'tvQx'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so one tap calls
    // onViewClicked once; tv_qx, bt_add_file and bt_cp_file all go to that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_file_name, "field 'tvChooseFileName'");
    target.tvChooseFileName = finder.castView(view, R.id.tv_choose_file_name, "field 'tvChooseFileName'");
    view = finder.findRequiredView(source, R.id.yun_choose_file, "field 'yunChooseFile'");
    target.yunChooseFile = finder.castView(view, R.id.yun_choose_file, "field 'yunChooseFile'");
    view = finder.findRequiredView(source, R.id.bt_add_file, "field 'btAddFile' and method 'onViewClicked'");
    target.btAddFile = finder.castView(view, R.id.bt_add_file, "field 'btAddFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cp_file, "field 'btCpFile' and method 'onViewClicked'");
    target.btCpFile = finder.castView(view, R.id.bt_cp_file, "field 'btCpFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the fragment holding views after its layout is gone.
    target.tvTitle = null;
    target.tvQx = null;
    target.tvChooseFileName = null;
    target.yunChooseFile = null;
    target.btAddFile = null;
    target.btCpFile = null;
  }
}
