package com.norletia.livemeeting.sdk.wbrecord.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Copies a lesson's saved page pictures (one PNG per page) into the working picture folder, in the
 * background; reports the destination folder, or an error when there was nothing to copy.
 */
public class CopySnapShotTask extends AsyncTask<Void, Void, Boolean> {

    public interface OnCopySnapShotListener {
        void onCopySnapShotError();

        void onCopySnapShotSuccess(String name);
    }

    private final String srcDir;
    private final String destDir;
    private final OnCopySnapShotListener listener;

    public CopySnapShotTask(String srcDir, String destDir, OnCopySnapShotListener listener) {
        this.srcDir = srcDir;
        this.destDir = destDir;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(destDir) || !new File(srcDir).isDirectory()) {
            return false;
        }
        try {
            FileUtils.copyDirectory(new File(srcDir), new File(destDir));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onCopySnapShotSuccess(destDir);
        } else {
            listener.onCopySnapShotError();
        }
    }
}
