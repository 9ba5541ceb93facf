package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadFileManager {
    private volatile static UploadManager manager = null;

    private UploadFileManager(Context context){
        Configuration config = new Configuration.Builder().build();
        manager = new UploadManager(config);
    }

    /**
     * Double-checked locking; volatile makes the manager set in the constructor visible to other
     * threads. Later calls ignore context.
     */
    public   static UploadManager createUploadManager(Context context){
        if(manager == null){
            synchronized (UploadFileManager.class){
                if(manager == null){
                    // The constructor assigns the static field itself; this object is discarded.
                    new UploadFileManager(context);
                }
            }
        }
        return manager;
    }

}
