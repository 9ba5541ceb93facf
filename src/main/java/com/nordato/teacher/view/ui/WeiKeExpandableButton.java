package com.nordato.teacher.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A "directory" button of the recorder's toolbar: tapping it shows or hides a row of child
 * buttons; tapping a child reports it (with its position) and folds the row again.
 */
public class WeiKeExpandableButton extends LinearLayout {

    private final TextView parentButton;
    private final LinearLayout children;
    private final QuickClickChecker parentChecker = new QuickClickChecker(300);
    private final QuickClickChecker childChecker = new QuickClickChecker(300);
    private WeiKeButtonEventListener listener;
    private boolean expanded;

    public WeiKeExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        parentButton = newButton(context);
        addView(parentButton);
        children = new LinearLayout(context);
        children.setVisibility(GONE);
        addView(children);
        parentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentChecker.isQuick()) {
                    return;
                }
                if (listener != null) {
                    listener.onParentClicked(WeiKeExpandableButton.this);
                }
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    private TextView newButton(Context context) {
        TextView b = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setTextColor(0xFFFFFFFF);
        b.setTextSize(14);
        return b;
    }

    public void setText(CharSequence text) {
        parentButton.setText(text);
    }

    public void setButtonEventListener(WeiKeButtonEventListener listener) {
        this.listener = listener;
    }

    /** The child buttons, in order. */
    public void setButtonDatas(List<WeikeButtonData> datas) {
        children.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final WeikeButtonData data = datas.get(i);
            final int position = i;
            TextView b = newButton(getContext());
            b.setText(data.getText());
            if (data.getColor() != 0) {
                b.setTextColor(data.getColor());
            }
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childChecker.isQuick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onButtonClicked(data, position);
                    }
                    collapse();
                }
            });
            children.addView(b);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (listener != null) {
            listener.onExpand(this);
        }
        expanded = true;
        children.setVisibility(VISIBLE);
    }

    public void collapse() {
        if (listener != null) {
            listener.onCollapse(this);
        }
        expanded = false;
        children.setVisibility(GONE);
    }
}
