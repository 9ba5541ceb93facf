package org.norletia.common.util.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** Cache folders under the app's cache directory (external when there is one). */
public class FileCacheUtil {

    /** The folder called name in the cache directory, created if needed; null when it can't be. */
    public static File getCacheDirectory(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
