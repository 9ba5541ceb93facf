/*
 * Builds a popup offering to save or give up the whiteboard on exit and forwards the chosen button
 * to an OnPopupClickListener. getPopupViewAndShow inflates the layout and builds the window at
 * wrap-content size. It makes the window focusable and dismissable by outside touches, but the
 * caller must still show it.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norletia.livemeeting.sdk.wbrecord.R;

public class WhiteBoardExitWindow  extends PopupWindow {

    private OnPopupClickListener mConfirmListener;

    public static final int ALBUM = 0;
    public static final int SCREENSHOT = 1;
    public static final int ICLOUD = 2;
    public static final int BLE = 3;

    public static WhiteBoardExitWindow getPopupViewAndShow(Context ctx, boolean isCanPublish, OnPopupClickListener confirmListener) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popup;
            popup = inflater.inflate(R.layout.wb_recorder_whiteboard_exit_popup, null);

        WhiteBoardExitWindow popupPopWindow = new WhiteBoardExitWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, confirmListener, isCanPublish);

        // Closes the popup window when touch outside.
        popupPopWindow.setFocusable(true);
        // Removes default background.
        popupPopWindow.setBackgroundDrawable(new BitmapDrawable());

        // Outside-touch dismissal relies on the background drawable set just above; without one,
        // older platform versions ignore outside touches.
        popupPopWindow.setOutsideTouchable(true);

        return popupPopWindow;
    }

    public WhiteBoardExitWindow(View content, int width, int height, OnPopupClickListener confirmListener, boolean isCanPublish) {
        super(content, width, height);

        this.mConfirmListener = confirmListener;

        // Save button
        content.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmListener is called without a null check, so a null listener makes either
                // button throw.
                mConfirmListener.onSaveClick();
            }
        });

        content.findViewById(R.id.tv_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the popup, so the listener must call dismiss itself.
                mConfirmListener.onGiveUpClick();
            }
        });
    }

    public interface OnPopupClickListener {
        void onSaveClick();
        void onGiveUpClick();
    }
}
