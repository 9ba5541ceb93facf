/*
 * Singleton client for an open platform: init validates app credentials with a signed token, and
 * later calls upload a recording's image or video to Qiniu, then report the resulting URL to the
 * server. An upload runs from uploadWeikeImage or uploadWeikeVideo to requestUploadToken, which
 * checks the local file and fetches an upload token, then to uploadImageFile or
 * uploadWeikeVideoImpl, and then to reportImageRecord or reportVideoRecord, with outcomes going to
 * an UploadResultListener. The token, package name, HTTP client and application that init sets are
 * shared by all later requests, so init must run before any upload. The singleton also holds an
 * optional PDF plugin.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norletia.core.listener.pub.pdf.ABCIPDFPlugin;
import com.norletia.livemeeting.sdk.wbrecord.mo.UploadQiniuResp;
import com.norletia.livemeeting.sdk.wbrecord.mo.ValidateResp;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.util.MD5Util;
import com.norletia.livemeeting.sdk.wbrecord.util.UploadFileManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.norletia.common.util.util.ALog;
import org.json.JSONObject;
import com.nordato.teacher.network.ServerAddress;

public class ABCRecordSDK {

    public static final String TAG = "ABCRecordSDK";

    /**
     * Paths appended to openBaseUrl for credential validation, upload-token requests and reporting
     * finished image and video uploads.
     */
    public static final String AUTH_LINK = "api/auth/validateSdkToken";
    public static final String GET_UPLOAD_TOKEN = "api/file/getQiNiuToken";
    public static final String UPLOAD_IMAGE_RECORD = "api/file/uploadImageRecord";
    public static final String UPLOAD_VIDEO_RECORD = "api/file/uploadVideoRecord";

    public static int LOADING_DRAWABLE_RES = -1;
    public static int LOADING_BG_RES = -1;

    /**
     * In requestUploadToken these select which local path is uploaded and which upload and report
     * methods follow.
     */
    public static int TYPE_IMG = 0;
    public static int TYPE_VIDEO = 1;

    private ABCIPDFPlugin pdfPlugin;

    private String appKey;
    private String appSecret;
    private String expireTime;
    private String packageName;
    private String token;
    private AsyncHttpClient httpClient;
    private static Application application;
    private ABCRecordSDKInitListener initListener;

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile ABCRecordSDK instance;
    private static final boolean debug = false;

    private static final String openBaseUrl = ServerAddress.of("https://open.sdk-vendor.example/");

    private static final String uploadFileUrl = ServerAddress.of("http://live.sdk-vendor.example/upload/file");

    public static ABCRecordSDK getInstance() {
        // The unlocked first check skips locking once the instance exists; the second check, under
        // the class lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ABCRecordSDK.class) {
                if (instance == null) {
                    instance = new ABCRecordSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Writes its fields through the static instance and then reads them through this, so it must
     * be called on the object returned by getInstance.
     */
    public void init(Application app, String appId, String appSecret, String expireTime, String packageName, final ABCRecordSDKInitListener listener) {
        // Stored before validation, so getAppCtx works after any init call, even a rejected one.
        application = app;
        // An empty appId or appSecret stops init here, before the token is built or any request is
        // sent.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            if (instance.initListener != null) {
                instance.initListener.initFailed("appKey or appSecret should not empty");
            }
            return;
        }
        instance.appKey = appId;
        instance.appSecret = appSecret;
        instance.expireTime = expireTime;
        instance.packageName = packageName;
        // This token is reused by every later request until init runs again.
        instance.token = buildToken(this.expireTime, this.appKey, this.appSecret, this.packageName);
        // Replaces any earlier client; all later token requests and reports go through it, so init
        // must come before uploads.
        instance.httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("packageName", this.packageName);
        // Every request in this class sends the same token, packageName and sdkType "2".
        params.put("sdkType", "2");
        instance.httpClient.post(openBaseUrl + AUTH_LINK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                boolean isOk = false;
                Gson gson = new Gson();
                ValidateResp resp = null;
                try {
                    // A body that is not valid JSON throws JsonSyntaxException, which is swallowed
                    // and leaves resp null; an empty body also parses to null.
                    resp = gson.fromJson(new String(responseBody), ValidateResp.class);
                } catch (JsonSyntaxException e) {
                }

                if (resp == null) {
                    isOk = false;
                } else {
                    // Validation succeeds only when the body parsed and its success flag is true.
                    if (resp.success) {
                        isOk = true;
                    } else {
                        isOk = false;
                    }
                }
                if (listener != null) {
                    if (!isOk) {
                        // A null resp fails with a fixed empty-data message; otherwise the
                        // server's errorMsg is passed on.
                        if (resp == null) {
                            listener.initFailed("空数据");
                        } else {
                            listener.initFailed(resp.errorMsg);
                        }
                    } else {
                        listener.initSuccess();
                        WBBoolean.accessGranted = true;
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Called for transport errors and non-2xx statuses; the listener is told only when
                // a Throwable is present.
                if (error != null) {
                    error.printStackTrace();
                    if (listener != null) {
                        listener.initFailed(error.toString());
                    }
                }
            }
        });

    }

    public interface ABCRecordSDKInitListener {
        void initSuccess();

        void initFailed(String err);
    }

    /**
     * Two MD5 rounds: the first covers "appId=…&expireTime=…&packageName=…", the second covers
     * that digest plus "&appSecret=" and the secret, upper-cased. With expireTime "3600" the token
     * reads "3600.<second digest>", so the expiry travels in clear and the secret itself is never
     * sent.
     */
    private static String buildToken(String mExpTime, String mAppkey,
                                     String mAppSecret, String mPackageName) {
        String baltoken = MD5Util.getMD5String("appId=" + mAppkey + "&expireTime=" + mExpTime + "&packageName=" + mPackageName);
        baltoken = MD5Util.getMD5String(baltoken + "&appSecret=" + mAppSecret).toUpperCase();
        // 拼在一起

        return mExpTime + "." + baltoken;
    }

    /**
     * Needs init to have stored the Application; the upload methods use it to create Qiniu upload
     * managers.
     */
    public static Context getAppCtx() {
        return application.getApplicationContext();
    }


    public void uploadWeikeVideoImpl(final long videoId,
                                     final File file, final UploadQiniuResp resp, String token,
                                     final UploadResultListener listener) {


        // createUploadManager is called again for every upload.
        UploadManager uploadManager = UploadFileManager.createUploadManager(getAppCtx());

        // The server-chosen filepath is the object key, and token here is the per-file upload
        // token from requestUploadToken, not the SDK token.
        uploadManager.put(file, resp.data.filepath, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        // Only a successful storage upload leads to reporting; the URL reported is
                        // the one from the token response, not anything the storage service
                        // returned.
                        if (responseInfo.isOK()) {
                            ALog.i(TAG, "视频上传成功");
                            reportVideoRecord(videoId, resp.data.url, listener);
                        } else {
                            ALog.i(TAG, "img onError: " + responseInfo.xlog);

                            if (listener != null) {
                                listener.onUploadResultFailed(videoId, responseInfo.xlog);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // Progress is only logged; the surrounding UploadOptions pass no extra
                            // params or MIME type, turn off CRC checking and give no cancellation
                            // signal.
                            public void progress(String key, double percent) {
                                ALog.i("pq", "img percent:" + percent);
                            }
                        }, null));
    }

    /**
     * Registers the uploaded video's URL with the server; listener success therefore means both
     * the storage upload and this report succeeded.
     */
    private void reportVideoRecord(final long videoId, final String videoUrl, final UploadResultListener listener) {
        if (instance != null) {
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("packageName", packageName);
            params.put("sdkType", "2");
            params.put("videoId", videoId);
            params.put("videoUrl", videoUrl);
            instance.httpClient.post(openBaseUrl + UPLOAD_VIDEO_RECORD, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                    // Any 2xx response counts as success; the body is not read.
                    Log.e("uploadABCVideo", "onSuccess " + statusCode);

                    if (listener != null) {
                        listener.onUploadResultSuccess(videoId, videoUrl);
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    Log.e("uploadABCVideo", "onFailure " + statusCode);

                    if (listener != null) {
                        // The error passed on is just the status code as text, such as "500".
                        listener.onUploadResultFailed(videoId, statusCode + "");
                    }
                }
            });
        }

    }

    public void uploadWeikeImage(final WeikeMo weikeMo, final UploadResultListener listener) {
        if (weikeMo == null) {
            if (listener == null) {
                return;
            }
            listener.onUploadResultFailed(weikeMo.id, "null weike");
        }

        // Images and videos share the same pipeline; only the type constant differs.
        requestUploadToken(weikeMo, TYPE_IMG, listener);

    }

    public void uploadWeikeVideo(final WeikeMo weikeMo, final UploadResultListener uploadResultListener) {
        if (weikeMo == null) {
            if (uploadResultListener == null) {
                return;
            }
            uploadResultListener.onUploadResultFailed(weikeMo.id, "null weike");
        }
        requestUploadToken(weikeMo, TYPE_VIDEO, uploadResultListener);
    }

    /**
     * The file checks run before any network call, so a missing file fails at once on the caller's
     * thread.
     */
    private void requestUploadToken(final WeikeMo weikeMo, final int type, final UploadResultListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("packageName", packageName);
        params.put("sdkType", "2");

        final File uploadFile;
        if (type == TYPE_IMG) {
            // With a null listener an empty path skips this branch, but new File("") does not
            // exist, so the method still returns at the exists check below.
            if (TextUtils.isEmpty(weikeMo.background_img_url) && listener != null) {
                listener.onUploadResultFailed(weikeMo.id, " image file null");
                return;
            }
            uploadFile = new File(weikeMo.background_img_url);

            if (!uploadFile.exists()) {
                if (listener != null) {
                    listener.onUploadResultFailed(weikeMo.id, "not exists");
                }
                return;
            } else {
                // Only the file name is sent to the server, not the local path.
                params.put("fileName", uploadFile.getName());
            }


        } else {
            if (TextUtils.isEmpty(weikeMo.local_path) && listener != null) {
                listener.onUploadResultFailed(weikeMo.id, " video file null");
                return;
            }

            uploadFile = new File(weikeMo.local_path);
            if (!uploadFile.exists()) {
                if (listener != null) {
                    listener.onUploadResultFailed(weikeMo.id, "not exists");
                }
                return;
            } else {
                params.put("fileName", uploadFile.getName());
            }
        }


        // Uses instance.httpClient, so init must already have created it.
        instance.httpClient.post(openBaseUrl + GET_UPLOAD_TOKEN, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                UploadQiniuResp uploadResp = null;
                try {
                    uploadResp = new Gson().fromJson(result, UploadQiniuResp.class);
                    // A parsed response still fails unless success is true and data, which
                    // supplies url, token and filepath, is present.
                    if (uploadResp == null || !uploadResp.success || uploadResp.data == null) {
                        Log.d(TAG, " get upload token failed");

                        if (listener != null) {
                            listener.onUploadResultFailed(weikeMo.id, "get upload token failed");
                        }
                        return;
                    }
                    String fileUrl = uploadResp.data.url;

                    // This local token shadows the SDK token field and is the storage upload token
                    // for this one file.
                    String token = uploadResp.data.token;
                    if (type == TYPE_IMG) {
                        uploadImageFile(weikeMo.id, uploadFile, uploadResp, token, listener);

                    } else if (type == TYPE_VIDEO) {
                        uploadWeikeVideoImpl(weikeMo.id, uploadFile, uploadResp, token, listener);
                    }
                    // Logged once the upload has been started; its result arrives later through
                    // the completion handler.
                    Log.d(TAG, " get upload token success");
                } catch (JsonSyntaxException e) {

                    if (listener != null) {
                        listener.onUploadResultFailed(weikeMo.id, e.toString());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "onfail");

                if (listener != null) {
                    listener.onUploadResultFailed(weikeMo.id, error.toString());
                }
            }
        });
    }

    /**
     * Image counterpart of uploadWeikeVideoImpl: same key, token and options, followed by
     * reportImageRecord instead of reportVideoRecord.
     */
    private void uploadImageFile(final long imageId, final File file, final UploadQiniuResp resp, String token, final UploadResultListener listener) {
        UploadManager uploadManager = UploadFileManager.createUploadManager(getAppCtx());

        uploadManager.put(file, resp.data.filepath, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            ALog.i(TAG, "图片上传成功");
                            reportImageRecord(imageId, resp.data.url, listener);
                        } else {
                            ALog.i(TAG, "img onError: " + responseInfo.xlog);
                            if (listener != null) {
                                listener.onUploadResultFailed(imageId, responseInfo.xlog);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                ALog.i("pq", "img percent:" + percent);
                            }
                        }, null));
    }

    /**
     * Sends imageId and imageUrl in place of the video fields; a failure is reported as
     * "updateABCImage " followed by the status code.
     */
    private void reportImageRecord(final long imageId, final String imageUrl, final UploadResultListener listener) {
        if (instance != null) {
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("packageName", packageName);
            params.put("sdkType", "2");
            params.put("imageId", imageId);
            params.put("imageUrl", imageUrl);
            instance.httpClient.post(openBaseUrl + UPLOAD_IMAGE_RECORD, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("uploadABCImage", "onSuccess " + statusCode);

                    if (listener != null) {
                        listener.onUploadResultSuccess(imageId, imageUrl);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("uploadABCImage", "onFailure " + statusCode);
                    if (listener != null) {
                        listener.onUploadResultFailed(imageId, "updateABCImage " + statusCode);
                    }
                }

            });
        }
    }


    /**
     * id is the WeikeMo id; on success uri is the URL from the token response, and on failure
     * error is a short message or status text.
     */
    public interface UploadResultListener {
        void onUploadResultSuccess(long id, String uri);

        void onUploadResultFailed(long id, String error);
    }

    /**
     * 注册解析pdf插件
     */
    public void registerPDFPlugin(ABCIPDFPlugin pdfPlugin) {
        // Stored on the singleton, so getPDFPlugin returns it through any reference.
        instance.pdfPlugin = pdfPlugin;
    }

    public ABCIPDFPlugin getPDFPlugin() {
        return instance.pdfPlugin;
    }

    /**
     * 注销 pdf插件
     */
    public void releasePlugin() {
        // Does nothing when no plugin is registered; otherwise it releases the plugin and clears
        // the reference so a new one can be registered.
        if (instance.pdfPlugin != null) {
            instance.pdfPlugin.release();
            instance.pdfPlugin = null;
        }

    }

}
