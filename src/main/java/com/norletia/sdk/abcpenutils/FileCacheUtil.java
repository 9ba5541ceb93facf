package com.norletia.sdk.abcpenutils;

import android.content.Context;

import java.io.File;

/** Cache folders (shared with org.norletia.common.util.util) and cache image files. */
public class FileCacheUtil extends org.norletia.common.util.util.FileCacheUtil {

    /**
     * The file a rendered image is cached in: the path itself when it is absolute, else a file of
     * that name in the "images" cache folder. Its folder is created.
     */
    public static File getCacheImageFile(Context context, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(getCacheDirectory(context, "images"), path);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        return file;
    }
}
