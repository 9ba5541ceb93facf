/*
 * Unlike xUtils 2, download here returns nothing, so a started transfer cannot be cancelled, and
 * the callback only ever gets onSuccess or onFailure, never the library's start or progress calls.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for xUtils 2's HttpUtils (not served by any registry): the file download only, a plain
 * HTTP GET written to the target on a worker thread, with the callback run on the main thread.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. autoResume continues a partial target with a Range request;
     * autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<File> info = fetch(url, new File(target), autoResume, autoRename);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }, "xutils-download").start();
    }

    private static ResponseInfo<File> fetch(String url, File file, boolean autoResume, boolean autoRename)
            throws Exception {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new HttpException("cannot create " + dir);
        }
        long have = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        if (have > 0) {
            con.setRequestProperty("Range", "bytes=" + have + "-");
        }
        int code = con.getResponseCode();
        if (code >= 300 && code != 416) {
            con.disconnect();
            throw new HttpException(code + " " + con.getResponseMessage());
        }
        if (code != 416) {
            // 206 continues the partial file; any other success replaces it.
            try (InputStream in = con.getInputStream();
                 OutputStream out = new FileOutputStream(file, code == 206)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        String disposition = con.getHeaderField("Content-Disposition");
        con.disconnect();
        if (autoRename && disposition != null) {
            Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
            if (m.find()) {
                File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
        }
        return new ResponseInfo<>(file, code);
    }
}
