/*
 * Wires the fragment's layout to its fields. Each required view is looked up in the source, cast
 * to its field's type and stored on the target. Fourteen of these views also get a click listener
 * that forwards to the target's one onViewClicked, which tells them apart by view ID. unbind
 * clears the same fields, so the fragment holds no views from a layout that is gone. Each lookup
 * is independent, so their order does not change the result.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;

/**
 * Generic over T so that a subclass of YunFragment can be bound as well. Every field written here
 * is set directly, so it must stay visible to this class in the same package.
 */
public class YunFragment$$ViewBinder<T extends YunFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the layout lacks an ID, so every ID below must exist in the
   * inflated layout. The quoted text only names the field and method in that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached to the view just found,
    // before the next lookup overwrites the variable.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
    target.ivBack4 = finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
    // The description names both the field and onViewClicked because this view also receives a
    // listener. The text is only used if the lookup fails.
    view = finder.findRequiredView(source, R.id.rl_yun_back, "field 'rlYunBack' and method 'onViewClicked'");
    target.rlYunBack = finder.castView(view, R.id.rl_yun_back, "field 'rlYunBack'");
    // The debouncing listener drops further clicks on any debounced view until a runnable it posts
    // to the view has run, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yun, "field 'tvYun'");
    target.tvYun = finder.castView(view, R.id.tv_yun, "field 'tvYun'");
    view = finder.findRequiredView(source, R.id.v_mine_yun, "field 'vMineYun'");
    // vMineYun is declared as a plain View, so it is stored without a cast. vShareYun below is
    // stored the same way.
    target.vMineYun = view;
    view = finder.findRequiredView(source, R.id.rl_mine_yun, "field 'rlMineYun' and method 'onViewClicked'");
    target.rlMineYun = finder.castView(view, R.id.rl_mine_yun, "field 'rlMineYun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_yun, "field 'tvShareYun'");
    target.tvShareYun = finder.castView(view, R.id.tv_share_yun, "field 'tvShareYun'");
    view = finder.findRequiredView(source, R.id.v_share_yun, "field 'vShareYun'");
    target.vShareYun = view;
    view = finder.findRequiredView(source, R.id.rl_share_yun, "field 'rlShareYun' and method 'onViewClicked'");
    target.rlShareYun = finder.castView(view, R.id.rl_share_yun, "field 'rlShareYun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
    target.tvQx = finder.castView(view, R.id.tv_qx, "field 'tvQx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onViewClicked'");
    target.tvCheckAll = finder.castView(view, R.id.tv_check_all, "field 'tvCheckAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_ss_file, "field 'etSsFile'");
    target.etSsFile = finder.castView(view, R.id.et_ss_file, "field 'etSsFile'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'rlClean' and method 'onViewClicked'");
    target.rlClean = finder.castView(view, R.id.rl_clean, "field 'rlClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_file, "field 'ivFile' and method 'onViewClicked'");
    target.ivFile = finder.castView(view, R.id.iv_file, "field 'ivFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_yun_add, "field 'ivYunAdd' and method 'onViewClicked'");
    target.ivYunAdd = finder.castView(view, R.id.iv_yun_add, "field 'ivYunAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // yunFile is the list; it gets no listener here because the fragment's adapter sets row
    // listeners itself.
    view = finder.findRequiredView(source, R.id.yun_file, "field 'yunFile'");
    target.yunFile = finder.castView(view, R.id.yun_file, "field 'yunFile'");
    view = finder.findRequiredView(source, R.id.rb_rn, "field 'rbRn' and method 'onViewClicked'");
    target.rbRn = finder.castView(view, R.id.rb_rn, "field 'rbRn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_cp, "field 'rbCp' and method 'onViewClicked'");
    target.rbCp = finder.castView(view, R.id.rb_cp, "field 'rbCp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mv, "field 'rbMv' and method 'onViewClicked'");
    target.rbMv = finder.castView(view, R.id.rb_mv, "field 'rbMv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_del, "field 'rbDel' and method 'onViewClicked'");
    target.rbDel = finder.castView(view, R.id.rb_del, "field 'rbDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_sh, "field 'rbSh' and method 'onViewClicked'");
    target.rbSh = finder.castView(view, R.id.rb_sh, "field 'rbSh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rgMenu gets no listener here; the fragment sets its own in onListener.
    view = finder.findRequiredView(source, R.id.rg_menu, "field 'rgMenu'");
    target.rgMenu = finder.castView(view, R.id.rg_menu, "field 'rgMenu'");
    view = finder.findRequiredView(source, R.id.tv_oncheck_all, "field 'tvOncheckAll' and method 'onViewClicked'");
    target.tvOncheckAll = finder.castView(view, R.id.tv_oncheck_all, "field 'tvOncheckAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_choose_num, "field 'tvChooseNum'");
    target.tvChooseNum = finder.castView(view, R.id.tv_choose_num, "field 'tvChooseNum'");
  }

  /**
   * Only the fields are cleared, and the listeners stay on the detached views. After this,
   * fragment code that reads a bound field gets null.
   */
  @Override
  public void unbind(T target) {
    target.ivBack4 = null;
    target.rlYunBack = null;
    target.tvYun = null;
    target.vMineYun = null;
    target.rlMineYun = null;
    target.tvShareYun = null;
    target.vShareYun = null;
    target.rlShareYun = null;
    target.tvQx = null;
    target.tvCheckAll = null;
    target.etSsFile = null;
    target.rlClean = null;
    target.ivFile = null;
    target.ivYunAdd = null;
    target.yunFile = null;
    target.rbRn = null;
    target.rbCp = null;
    target.rbMv = null;
    target.rbDel = null;
    target.rbSh = null;
    target.rgMenu = null;
    target.tvOncheckAll = null;
    target.llTitle = null;
    target.tvChooseNum = null;
  }
}
