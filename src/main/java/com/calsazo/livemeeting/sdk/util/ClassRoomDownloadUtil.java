/*
 * Fetches a URL asynchronously with one shared OkHttpClient and streams the body into a cache
 * subdirectory, under the MD5 of the URL plus ".pdf" or ".img". It saves the local path in
 * SharedPreferences under the same MD5 key and only then reports success. Each running call is
 * kept in a list. A PDF download shows a progress dialog, and the dialog is dismissed once that
 * list becomes empty. Dialog work is posted to the main thread, and release cancels every call
 * still in the list.
 */
package com.calsazo.livemeeting.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.calsazo.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletia.livemeeting.sdk.wbrecord.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the pictures and PDFs shown on the live whiteboard and remembers, per URL, where the
 * file was saved, so each is fetched once. A PDF download shows a progress dialog.
 */
public class ClassRoomDownloadUtil {

    /**
     * onDownLoadFail runs on the caller's thread when the URL is malformed, and otherwise on an
     * OkHttp worker thread.
     */
    public interface OnDownLoadCallBack {
        /** Called on a worker thread. */
        void onDownLoadSuccess(String url, String localPath);

        void onDownLoadFail();
    }

    /**
     * Static, so every instance reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the list itself; its emptiness decides when the dialog is
     * dismissed.
     */
    private final List<Call> calls = new ArrayList<>();
    private KProgressHUD dialog;

    public ClassRoomDownloadUtil(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("abc_wb_download", Context.MODE_PRIVATE);
    }

    /** Where url was saved, or "" when it was not or the file is gone. */
    public String getCacheDis(String url) {
        // String.valueOf turns a null url into "null" before hashing, so null always maps to one
        // key. A recorded path whose file was deleted, for example when the cache was cleared,
        // also gives "".
        String path = prefs.getString(MD5Util.getMD5String(String.valueOf(url)), "");
        return path.length() > 0 && new File(path).exists() ? path : "";
    }

    /** Records (or, with "", forgets) the local copy of url. */
    public void setDownLoadPath(String localPath, String url) {
        // A null path is stored as "", which getCacheDis reads as not saved.
        prefs.edit().putString(MD5Util.getMD5String(String.valueOf(url)), localPath == null ? "" : localPath).apply();
    }

    /** type 0: picture, 1: PDF. */
    public void downLoadNet(final int type, final String url, final OnDownLoadCallBack callBack) {
        final Call call;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, so failure
            // is reported at once, before the call is tracked or a dialog is shown.
            call = CLIENT.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            callBack.onDownLoadFail();
            return;
        }
        // The call is added before enqueue, so its own finish always finds it in the list.
        synchronized (calls) {
            calls.add(call);
        }
        // Only PDFs show the dialog, but a picture finishing while a PDF still runs leaves it
        // shown, because the list is not empty yet.
        if (type == 1) {
            showDialog();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Cancelling a call through release also ends here, with OkHttp's cancellation
                // IOException.
                finish(call);
                callBack.onDownLoadFail();
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it takes the same failure path as
                    // a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(context.getCacheDir(), "abc_wb_download");
                    dir.mkdirs();
                    // The name depends only on the URL and type, so downloading the same URL again
                    // overwrites the same file.
                    File file = new File(dir, MD5Util.getMD5String(url) + (type == 1 ? ".pdf" : ".img"));
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    // The path is recorded only after the stream has been fully written and
                    // closed.
                    setDownLoadPath(file.getAbsolutePath(), url);
                    finish(call);
                    callBack.onDownLoadSuccess(url, file.getAbsolutePath());
                } catch (IOException e) {
                    finish(call);
                    callBack.onDownLoadFail();
                } finally {
                    // Closing the response here releases its connection on both the success and
                    // the failure path.
                    response.close();
                }
            }
        });
    }

    /**
     * The removal and the emptiness check happen under one lock, so two calls finishing together
     * cannot both see a non-empty list.
     */
    private void finish(Call call) {
        boolean idle;
        synchronized (calls) {
            calls.remove(call);
            idle = calls.isEmpty();
        }
        if (idle) {
            disMissDialog();
        }
    }

    private void showDialog() {
        // Both show and dismiss post to the same main-looper Handler, so they run in the order
        // they were posted. The dialog is created once and reused.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = ABCLiveSDK.getDefaultLoadingDialog(context, true, "正在下载文件");
                }
                dialog.show();
            }
        });
    }

    public void disMissDialog() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Cancels the downloads still running. */
    public void release() {
        // Cancelled calls still reach onFailure, and their finish then finds nothing left to
        // remove.
        synchronized (calls) {
            for (Call c : calls) {
                c.cancel();
            }
            calls.clear();
        }
        disMissDialog();
    }
}
