package com.nordato.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordato.teacher.R;
import com.nordato.teacher.adapter.OnTrialItemActionListener;

/**
 * The classroom list of a teacher who owns the rooms: as LeftSwipeMenuRecyclerView, and a left
 * swipe shows the row's menu, tv_xgbz (edit the remark) and tv_scjs (delete the room).
 */
public class LeftSwipeMenuRecyclerView1 extends LeftSwipeMenuRecyclerView {

    private OnTrialItemActionListener onTrialItemActionListener;

    public LeftSwipeMenuRecyclerView1(Context context) {
        super(context);
    }

    public LeftSwipeMenuRecyclerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftSwipeMenuRecyclerView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTrialItemActionListener(OnTrialItemActionListener listener) {
        onTrialItemActionListener = listener;
    }

    @Override
    protected boolean hasMenu() {
        return onTrialItemActionListener != null;
    }

    @Override
    protected void onRowClick(int position) {
        if (onTrialItemActionListener != null) {
            onTrialItemActionListener.OnItemClick(position);
        }
    }

    @Override
    protected void onMenuClick(int menuId, int position) {
        if (onTrialItemActionListener == null) {
            return;
        }
        if (menuId == R.id.tv_xgbz) {
            onTrialItemActionListener.OnItemXGBZ(position);
        } else if (menuId == R.id.tv_scjs) {
            onTrialItemActionListener.OnItemSCJS(position);
        }
    }
}
