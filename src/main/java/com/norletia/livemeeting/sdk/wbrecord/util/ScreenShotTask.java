/*
 * Writes a bitmap to a file on a background thread through ScreenshotTaker.doScreenShot and
 * reports success or failure to a listener on the UI thread.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norletia.livemeeting.sdk.wbrecord.sketch.actions.screenshot.ScreenshotTaker;

public class ScreenShotTask extends AsyncTask<Void, Void, Boolean> {

    private Bitmap mBitmap;
    private String mFilePath;
    private OnScreenShotLinstener mOnScreenShotListener;
    private int   mPageIndex;

    public ScreenShotTask(Bitmap bitmap, int pageindex, String filePath, OnScreenShotLinstener onScreenShotLinstener) {
        this.mPageIndex = pageindex;
        this.mBitmap = bitmap;
        this.mFilePath = filePath;
        this.mOnScreenShotListener = onScreenShotLinstener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ScreenshotTaker.doScreenShot(mBitmap, mFilePath);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // False selects onScreenShotError and true selects onScreenShotComplete. With a null
        // listener the outcome is dropped.
        if(!result) {
            if (mOnScreenShotListener != null) {
                mOnScreenShotListener.onScreenShotError();
            }
        } else {
            if (mOnScreenShotListener != null) {
                mOnScreenShotListener.onScreenShotComplete();
            }
        }
    }

    /**
     * A cancelled task skips onPostExecute, so neither callback fires.
     */
    @Override
    protected void onCancelled() {
    }

    public interface OnScreenShotLinstener {
        void onScreenShotComplete();
        void onScreenShotError();
    }
}
