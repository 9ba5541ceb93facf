/*
 * Downloads a file over HTTP into a new temp file, stores the saved path under an MD5 hex key of
 * the URL, and reports progress, success or failure to an OnDownLoadCallBack. The constructor
 * builds one OkHttpClient whose network interceptor wraps each response body in a FileResponseBody
 * that has this object as its listener, and update forwards each report to uiHandler as a message.
 * downLoadCheckCache first asks getCacheDis for a stored path whose file still exists and falls
 * back to downLoadNet only when there is none. After a full body is written, a Runnable on
 * uiHandler's thread stores the path and reports success, so later requests for that URL are
 * served locally.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norletia.open.api.resp.FileResponseBody;
import com.norletia.sdk.abcpenutils.ABCFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YPDownLoadUtils implements FileResponseBody.ProgressListener {

    /**
     * Built once per instance in initClient and shared by every download this object starts.
     */
    OkHttpClient client = null;

    Context context;

    private OnDownLoadCallBack onDownLoadCallBack;

    public YPDownLoadUtils(Context context, OnDownLoadCallBack onDownLoadCallBack) {
        this.context = context;
        this.onDownLoadCallBack = onDownLoadCallBack;
        initClient();
    }

    private void initClient() {
        // Connect, read and write timeouts are each 1000 minutes, so the client practically never
        // cuts off a slow transfer.
        client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MINUTES)
                .readTimeout(1000, TimeUnit.MINUTES)
                .writeTimeout(1000, TimeUnit.MINUTES)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A network interceptor sees the real network response; status and headers
                        // are kept, and only the body is swapped for a FileResponseBody that
                        // reports to this object.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new FileResponseBody(originalResponse.body(), YPDownLoadUtils.this))
                                .build();
                    }
                })
                .build();
    }


    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        // Message.obtain reuses a pooled Message with what 0, and sendToTarget hands it to
        // uiHandler, so onDownLoadProgress runs on the thread of that handler's Looper.
        Message.obtain(uiHandler, 0, new DownLoadObj(contentLength, bytesRead, done)).sendToTarget();
    }

    /**
     * 根据网络路径获取本地缓存地址
     *
     * @param path 网络路径
     * @return 本地缓存地址
     */
    public String getCacheDis(String path) {
        // The stored entry is keyed by hashKeyForDisk(path), not by the raw URL, so the same URL
        // always maps to the same key.
        String cachePath = PrefAppStore.getDownLoadPath(context, hashKeyForDisk(path));
        // A stored path whose file has been deleted counts as a miss, so the result is either an
        // existing file's path or an empty string, never null.
        if (TextUtils.isEmpty(cachePath) || !new File(cachePath).exists()) {
            cachePath = "";
        }
        return cachePath;
    }

    public void downLoadCheckCache(String netPath) {
        // A hit calls onDownLoadSuccess synchronously on the caller's thread, with no progress
        // reports; a miss starts an asynchronous download.
        String cachePDFPath = getCacheDis(netPath);
        if (!TextUtils.isEmpty(cachePDFPath)) {
            onDownLoadCallBack.onDownLoadSuccess(netPath, cachePDFPath);
        } else {
            downLoadNet(netPath);
        }
    }

    public void downLoadNet(final String netPath) {
        // An empty or null URL returns without any callback, so the caller gets neither success
        // nor failure.
        if (TextUtils.isEmpty(netPath)) {
            return;
        }

        Request request = new Request.Builder()
                .url(netPath)
                .build();

        // A temp file is created on the calling thread for each call, before the request is
        // enqueued.
        final File saveFile = ABCFileUtils.createTmpFile(context, "xuanxuan_");

        // enqueue runs the request and these callbacks on OkHttp's worker threads; onFailure
        // covers connection and I/O errors that happen before any response exists.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownLoadCallBack.onDownLoadFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response so its connection is released, and it
                // counts as a failure with nothing written to the temp file.
                if (!response.isSuccessful()) {
                    response.close();
                    onDownLoadCallBack.onDownLoadFail();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(saveFile);
                    bufferedInputStream = new BufferedInputStream(is);
                    while ((len = bufferedInputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // The whole body is saved: this call's own URL and file are cached and
                    // reported on uiHandler's thread.
                    final String saved = saveFile.getAbsolutePath();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PrefAppStore.setDownLoadPath(context, hashKeyForDisk(netPath), saved);
                            onDownLoadCallBack.onDownLoadSuccess(netPath, saved);
                        }
                    });
                } catch (IOException e) {
                    // This failure callback runs directly on the OkHttp thread, not through
                    // uiHandler.
                    onDownLoadCallBack.onDownLoadFail();
                    e.printStackTrace();
                } finally {
                    // The streams are closed whether or not the copy succeeded; an IOException
                    // from close propagates out of onResponse.
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            }
        });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * creating the object on a thread without a Looper throws.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DownLoadObj downLoadObj = (DownLoadObj) msg.obj;
            onDownLoadCallBack.onDownLoadProgress(downLoadObj.bytesRead, downLoadObj.contentLength);
        }
    };

    /**
     * 根据 key 生成Disk缓存路径，防止 key 中存在一些字符在 File 中不合法
     *
     * @param key key
     * @return Disk 缓存路径名称
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 yields 16 bytes, which become a 32-character name made only of 0-9 and a-f.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of a non-ASCII URL depends
            // on that charset.
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Used when MD5 is unavailable: the decimal String.hashCode, which may start with a
            // minus sign.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 将 bytes 转成 HexString
     *
     * @param bytes 二进制
     * @return HexString
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255: byte -1 gives "ff", and byte 10
            // gives "a", which the next step pads to "0a" so every byte takes two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Carries one progress report from update to uiHandler as the Message's obj.
     */
    class DownLoadObj {
        long contentLength;
        long bytesRead;
        boolean done;

        public DownLoadObj(long contentLength, long bytesRead, boolean done) {
            this.contentLength = contentLength;
            this.bytesRead = bytesRead;
            this.done = done;
        }
    }


    /**
     * For network downloads, success and progress arrive on uiHandler's thread while failure can
     * arrive on an OkHttp thread; a cache hit reports success on the caller's thread.
     */
    public interface OnDownLoadCallBack {
        void onDownLoadSuccess(String netPath, String savedPath);

        void onDownLoadFail();

        void onDownLoadProgress(long bytesRead, long contentLength);
    }

}
