/*
 * Runs WhiteboardListener.finishRecord with the source, destination and preview flag on a
 * background thread. It then reports the returned path, or failure, to a RecorderListener on the
 * UI thread.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.norletia.livemeeting.sdk.wbrecord.sketch.WhiteboardListener;
import com.norletia.livemeeting.sdk.wbrecord.sketch.merge.VideoFileImpl;

@TargetApi(3)
public class VideoProcessTask extends AsyncTask<Void, Void, String> {


    private String source;
    private String dest;

    private boolean isPreview = false;
    private VideoFileImpl.RecorderListener listener;
    private WhiteboardListener whiteboardListener;

    public VideoProcessTask(WhiteboardListener drawFragment, String source, VideoFileImpl.RecorderListener listener, String dest, boolean isPreview) {
        this.dest = dest;
        this.source = source;
        this.whiteboardListener = drawFragment;
        this.listener = listener;
        this.isPreview = isPreview;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Without a whiteboard listener nothing is processed, and the null result is reported as a
        // failure.
        if (whiteboardListener != null) {
            return  whiteboardListener.finishRecord(source, dest, isPreview);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result from finishRecord means failure. Any non-null string, even an empty one,
        // is passed on as the completed output.
        if (result == null) {
            if(listener != null) {
                listener.onRecordFailed();
            }
        } else {
            if (listener != null) {
                listener.onRecordComplete(result);
            }
        }
    }

    @Override
    protected void onCancelled() {
    }

}
