/*
 * Builds a two-button dialog from the wb_recorder_yes_or_no_dialog layout in one of two modes
 * chosen by mType. One mode is an alert with a title, optional content text and DialogListner
 * callbacks; the other is a text-entry prompt whose EditText contents go to a DialogEditListner.
 * The constructors only store strings, type and listener. Views are looked up in onCreate, which
 * Dialog runs on the first show or create, and initDialogType then sets texts and click handlers.
 * The public setters use those views, so they need onCreate to have run first.
 */
package com.norletia.livemeeting.sdk.wbrecord.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletia.livemeeting.sdk.wbrecord.R;

public class CommonDialog extends Dialog {

    public interface DialogListner {
        public void onConfirm();

        public void onCancel();
    }

    public interface DialogEditListner {
        void onConfirm(String text);

        void onCancel();
    }

    /**
     * Values for mType. initDialogType acts only on ALERT_DELETE and RETRY, so NEED_BIND,
     * ALERT_DELETE_LINE_BREAK or any other number leaves the views as inflated, with no click
     * handlers set.
     */
    public static final int ALERT_DELETE = 1;//确认删除
    public static final int RETRY = 2;
    public static final int NEED_BIND = 0;// 需要绑定
    public static final int ALERT_DELETE_LINE_BREAK = 3;//确认删除

    private Context ctx;

    int mType;
    String mConfirmStr;
    String mTitleStr;
    String mLeftStr;
    String mContentStr;

    // 取消和确定
    private LinearLayout mLayoutYesOrNO;

    TextView mTitleTv;
    TextView mTitleContent;
    Button mLeftBtn;
    Button mRightBtn;

    EditText mEditText;

    /**
     * Takes an explicit theme, while every other constructor uses R.style.class_dialog.
     */
    public CommonDialog(Context context, int theme, int type, String leftStr, String rightStr, String title, DialogListner listener) {
        super(context, theme);
        ctx = context;
        this.mLeftStr = leftStr;
        this.mConfirmStr = rightStr;
        this.mTitleStr = title;
        this.mType = type;
        this.mListner = listener;
    }

    // alert 弹框
    public CommonDialog(Context context, int type, String title, String comfirmStr, CommonDialog.DialogListner listener) {
        // mLeftStr stays null here, so in ALERT_DELETE mode the left button is given null text and
        // shows none.
        super(context, R.style.class_dialog);
        ctx = context;
        this.mConfirmStr = comfirmStr;
        this.mTitleStr = title;
        this.mType = type;
        this.mListner = listener;
    }

     public CommonDialog(Context context, int type, String title, String leftStr, String rightStr, DialogListner listener) {
        super(context, R.style.class_dialog);
        ctx = context;
        this.mLeftStr = leftStr;
        this.mConfirmStr = rightStr;
        this.mTitleStr = title;
        this.mType = type;
        this.mListner = listener;
    }

    // content内传入null或""时content隐藏
    public CommonDialog(Context context, int type, String title, String content, String leftStr, String rightStr, DialogListner listener) {
        super(context, R.style.class_dialog);
        ctx = context;
        this.mLeftStr = leftStr;
        this.mConfirmStr = rightStr;
        this.mContentStr = content;
        this.mTitleStr = title;
        this.mType = type;
        this.mListner = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_recorder_yes_or_no_dialog);

        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleContent = (TextView) findViewById(R.id.content);
        mEditText = (EditText) findViewById(R.id.edt_content);

        mLayoutYesOrNO = (LinearLayout) findViewById(R.id.yes_no);
        mLeftBtn = (Button) findViewById(R.id.left);
        mRightBtn = (Button) findViewById(R.id.right);

        // Must come after the findViewById calls above, because initDialogType dereferences the
        // view fields.
        initDialogType();
    }

    /**
     * Character cap for the input in RETRY mode. It stays 20 unless the editMaxLength constructor
     * sets it, so by default a user can type at most 20 characters; 0 means no filter at all.
     */
    private int editMaxLength = 20;

    public CommonDialog(Context context, String title, String content, String leftStr, String rightStr, int editMaxLength, DialogEditListner listener) {
        super(context, R.style.class_dialog);
        ctx = context;
        this.mLeftStr = leftStr;
        this.mConfirmStr = rightStr;
        this.mContentStr = content;
        this.mTitleStr = title;
        this.mDialogEditListner = listener;
        // Fixes the mode to RETRY because this constructor has no type argument.
        this.mType = RETRY;
        this.editMaxLength = editMaxLength;
    }

    /**
     * Only the RETRY branch of initDialogType calls mDialogEditListner, so the chosen type decides
     * whether this listener is used.
     */
    public CommonDialog(Context context, int type, String title, String content, String leftStr, String rightStr, DialogEditListner listener) {
        super(context, R.style.class_dialog);
        ctx = context;
        this.mLeftStr = leftStr;
        this.mConfirmStr = rightStr;
        this.mContentStr = content;
        this.mTitleStr = title;
        this.mType = type;
        this.mDialogEditListner = listener;
    }

    private DialogListner mListner;
    private DialogEditListner mDialogEditListner;

    private void initDialogType() {
        if (mType == ALERT_DELETE) {
            mLayoutYesOrNO.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);

            // The title goes through Html.fromHtml, so markup such as <b> in mTitleStr is rendered
            // rather than shown literally.
            mTitleTv.setText(Html.fromHtml(mTitleStr));
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each button calls the listener before dismissing, so the callback runs while
                    // the dialog is still showing.
                    mListner.onCancel();
                    CommonDialog.this.dismiss();
                }
            });
            mLeftBtn.setText(mLeftStr);
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListner.onConfirm();
                    CommonDialog.this.dismiss();
                }
            });
            mRightBtn.setText(mConfirmStr);
            if (!TextUtils.isEmpty(mContentStr)) {
                mTitleContent.setVisibility(View.VISIBLE);
                mTitleContent.setText(mContentStr);
            } else {
                mTitleContent.setVisibility(View.GONE);
            }
        } else if (mType == RETRY) {
            // A length of 0 skips the filter and leaves the input unlimited.
            if (this.editMaxLength != 0) {
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(this.editMaxLength)};
                mEditText.setFilters(filters);
            }
            mLayoutYesOrNO.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.VISIBLE);
            // In this mode mContentStr is not shown as text; it becomes the EditText hint at the
            // end of this branch.
            mTitleContent.setVisibility(View.GONE);
            mTitleTv.setText(Html.fromHtml(mTitleStr));
            mLeftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mDialogEditListner.onCancel();
                    CommonDialog.this.dismiss();
                }
            });
            mLeftBtn.setText(mLeftStr);
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm does not dismiss the dialog. The listener receives the text and must
                    // call dismiss itself, which lets it keep the dialog open after unwanted
                    // input.
                    mDialogEditListner.onConfirm(mEditText.getText().toString());
                }
            });
            mRightBtn.setText(mConfirmStr);

            mEditText.setHint(mContentStr);
        }
    }

    public void setEditTextHint(String textHint) {
        mEditText.setHint(textHint);
    }

    /**
     * Null or empty text leaves the field unchanged. Otherwise the cursor moves to the end; for
     * example, "abc" puts the selection at index 3.
     */
    public void setEditText(String editText) {
        if (!TextUtils.isEmpty(editText)) {
            mEditText.setText(editText);
            mEditText.setSelection(editText.length());
        }
    }

    /**
     * color is a color resource id resolved through the context's resources, not a raw ARGB value.
     */
    public void setLeftBtnColor(int color) {
        mLeftBtn.setTextColor(getContext().getResources().getColor(color));
    }

    public void setRightBtnColor(int color) {
        mRightBtn.setTextColor(getContext().getResources().getColor(color));
    }


}
