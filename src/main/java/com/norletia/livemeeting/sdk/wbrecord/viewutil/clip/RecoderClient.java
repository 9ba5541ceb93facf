package com.norletia.livemeeting.sdk.wbrecord.viewutil.clip;

import android.graphics.Bitmap;
import android.view.View;

/** Records a view, with the microphone, into an mp4 file. Callbacks may come off the UI thread. */
public interface RecoderClient {

    interface OnRecordListener {
        void onRecordStarted();

        void onRecordPaused();

        void onRecordResumed();

        void onRecordStopped(String currentOutputVideo, long time);

        void onRecordError();

        /** A picture to lay over each frame (e.g. a logo), or null for none. */
        Bitmap onCreateVideoWatermark(Bitmap lastFrame);
    }

    void setOnRecordListener(OnRecordListener listener);

    void setRecordedView(View view);

    void startRecording(String mp4Path);

    void stopRecording();
}
