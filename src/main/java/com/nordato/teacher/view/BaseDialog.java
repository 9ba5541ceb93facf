package com.nordato.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nordato.teacher.R;

/**
 * Two-button confirm dialog. Subclasses fill the title and body in findViewById(), which runs once
 * the layout is set. The listeners may be set after show(): a click reads them when it happens.
 * The dialog does not dismiss itself; callers do.
 */
public abstract class BaseDialog extends Dialog {

    private final int layoutResId;
    private OnCancelOnclickListener cancelListener;
    private OnConfirmOnclickListener confirmListener;

    public BaseDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
            }
        });
        findViewById();
    }

    /**
     * Looks up and fills the views of the layout (R.id.tv_ts and R.id.tv_body).
     */
    public abstract void findViewById();

    public void setCancelOnclickListener(OnCancelOnclickListener l) {
        cancelListener = l;
    }

    public void setConfirmOnclickListener(OnConfirmOnclickListener l) {
        confirmListener = l;
    }

    public interface OnCancelOnclickListener {
        void onCancelClick();
    }

    public interface OnConfirmOnclickListener {
        void onConfirmClick();
    }
}
