/*
 * Lazily builds one process-wide UploadManager for the storage SDK and returns it to all callers.
 * createUploadManager uses double-checked locking on the volatile field. The private constructor
 * runs only to assign that field.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.net.Uri;

import com.nordato.teacher.network.ServerAddress;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadFileManager {
    private volatile static UploadManager manager = null;

    private UploadFileManager(Context context){
        Configuration.Builder builder = new Configuration.Builder();
        // When the teacher.server property points elsewhere, files go to its host instead of the
        // storage's own upload zones.
        String upHost = ServerAddress.of("https://upload.qiniup.com/");
        if (!upHost.startsWith("https://upload.qiniup.com")) {
            // Only the authority, host plus port, of the configured address is used as the upload
            // host. HTTPS is chosen only when that address starts with https.
            builder.zone(new FixedZone(new String[]{Uri.parse(upHost).getEncodedAuthority()})).useHttps(upHost.startsWith("https"));
        }
        Configuration config = builder.build();
        manager = new UploadManager(config);
    }

    public   static UploadManager createUploadManager(Context context){
        if(manager == null){
            synchronized (UploadFileManager.class){
                if(manager == null){
                    // The new instance is discarded; the constructor's side effect on manager is
                    // all that matters.
                    new UploadFileManager(context);
                }
            }
        }
        return manager;
    }

}
