/*
 * Connects the views of a BBCActivity to its fields and its click handler. bind looks up each
 * required view by resource id in source, casts it to the field's type and stores it on the
 * target. It also wires rl_more, rl_bbc_back and rl_bbc_add to the target's onClick through
 * debouncing listeners. unbind sets the same sixteen fields back to null, so bind must run before
 * the target reads any of them.
 */
package com.nordato.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordato.teacher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class BBCActivity$$ViewBinder<T extends BBCActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // view is reused for every lookup. findRequiredView throws, naming the description string,
      // when the id is missing from source, so a layout without any one of these ids stops binding
      // at that point.
      View view;
      view = finder.findRequiredView(source, R.id.v_showpop, "field 'vShowpop'");
      // vShowpop is a plain View, so no cast is needed; BBCActivity anchors its popup to it.
      target.vShowpop = view;
      view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
      view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
      target.tvId = (TextView) finder.castView(view, R.id.tv_id, "field 'tvId'");
      view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
      target.tvSum = (TextView) finder.castView(view, R.id.tv_sum, "field 'tvSum'");
      view = finder.findRequiredView(source, R.id.tv_cr_num, "field 'tvCrNum'");
      target.tvCrNum = (TextView) finder.castView(view, R.id.tv_cr_num, "field 'tvCrNum'");
      view = finder.findRequiredView(source, R.id.tv_stu_num, "field 'tvStuNum'");
      target.tvStuNum = (TextView) finder.castView(view, R.id.tv_stu_num, "field 'tvStuNum'");
      view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
      target.tvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'tvMore'");
      // The description names both the field and the method because this one view backs both
      // rlMore and the onClick handler; the listener is set on the found view, not on the cast
      // field.
      view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
      target.rlMore = (RelativeLayout) finder.castView(view, R.id.rl_more, "field 'rlMore'");
      // DebouncingOnClickListener passes one click through and ignores further clicks until it
      // re-enables itself on a later main-thread pass, so a quick double tap does not run onClick
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All three clickable layouts call the same onClick, which tells them apart by view id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_tx3, "field 'ivTx3'");
      target.ivTx3 = (CircleImageView) finder.castView(view, R.id.iv_tx3, "field 'ivTx3'");
      view = finder.findRequiredView(source, R.id.tv_bbc, "field 'tvBbc'");
      target.tvBbc = (TextView) finder.castView(view, R.id.tv_bbc, "field 'tvBbc'");
      view = finder.findRequiredView(source, R.id.iv_back4, "field 'ivBack4'");
      target.ivBack4 = (ImageView) finder.castView(view, R.id.iv_back4, "field 'ivBack4'");
      view = finder.findRequiredView(source, R.id.rl_bbc_back, "field 'rlBbcBack' and method 'onClick'");
      target.rlBbcBack = (RelativeLayout) finder.castView(view, R.id.rl_bbc_back, "field 'rlBbcBack'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.im_add3, "field 'imAdd3'");
      target.imAdd3 = (ImageView) finder.castView(view, R.id.im_add3, "field 'imAdd3'");
      view = finder.findRequiredView(source, R.id.rl_bbc_add, "field 'rlBbcAdd' and method 'onClick'");
      target.rlBbcAdd = (RelativeLayout) finder.castView(view, R.id.rl_bbc_add, "field 'rlBbcAdd'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ycl, "field 'ycl'");
      // The cast to SwipeMenuRecyclerView is needed because BBCActivity calls that class's
      // load-more methods on ycl.
      target.ycl = (SwipeMenuRecyclerView) finder.castView(view, R.id.ycl, "field 'ycl'");
      view = finder.findRequiredView(source, R.id.activity_bbc, "field 'activityBbc'");
      target.activityBbc = (RelativeLayout) finder.castView(view, R.id.activity_bbc, "field 'activityBbc'");
    }

    @Override
    public void unbind(T target) {
      // unbind only clears the fields and leaves the views untouched, so a listener set in bind
      // stays on its view, and any callback that runs afterwards sees these fields as null.
      target.vShowpop = null;
      target.tvName = null;
      target.tvId = null;
      target.tvSum = null;
      target.tvCrNum = null;
      target.tvStuNum = null;
      target.tvMore = null;
      target.rlMore = null;
      target.ivTx3 = null;
      target.tvBbc = null;
      target.ivBack4 = null;
      target.rlBbcBack = null;
      target.imAdd3 = null;
      target.rlBbcAdd = null;
      target.ycl = null;
      target.activityBbc = null;
    }
  }
