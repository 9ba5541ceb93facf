/*
 * Decodes a page's PNG file into a Bitmap on a background thread and reports the outcome to a
 * listener on the UI thread. A missing file and an undecodable file both end in onLoadError.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.norletia.sdk.abcpenutils.ABCBaseFileUtils;

public class LoadPNGTask extends AsyncTask<Void, Void, Bitmap> {

    private String mFilePath;
    private OnLoadPNGTaskListener mOnLoadPNGTaskListener;
    private int   mPageIndex;

    public LoadPNGTask(int pageindex, String filePath, OnLoadPNGTaskListener onLoadPNGTaskListener) {
        this.mPageIndex = pageindex;
        this.mFilePath = filePath;
        this.mOnLoadPNGTaskListener = onLoadPNGTaskListener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        // Checking existence first lets a missing file end as a null result without attempting a
        // decode.
        if(!ABCBaseFileUtils.isExist(mFilePath))
            return null;

        return BitmapFactory.decodeFile(mFilePath);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null covers both a missing file and a file BitmapFactory could not decode. With a null
        // listener the outcome is dropped.
        if(bitmap == null) {
            if (mOnLoadPNGTaskListener != null) {
                mOnLoadPNGTaskListener.onLoadError();
            }
        } else {
            if (mOnLoadPNGTaskListener != null) {
                mOnLoadPNGTaskListener.onLoadSuccess(bitmap);
            }
        }
    }

    /**
     * A cancelled AsyncTask never reaches onPostExecute, so the listener gets no callback in that
     * case.
     */
    @Override
    protected void onCancelled() {
    }

    public interface OnLoadPNGTaskListener {
        void onLoadSuccess(Bitmap bitmap);
        void onLoadError();
    }
}
