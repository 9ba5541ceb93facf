package com.norletia.sdk.abcpenutils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The recorder's working folders, all under one root in the app's external files directory (or
 * its internal one when there is no external storage).
 */
public class ABCFileUtils {

    private static final String ROOT = "WBRecord";

    /**
     * The absolute path of subDir, ending in a separator, created if missing; with recreate, an
     * existing folder is emptied first.
     */
    public static String getSaveDirectory(Context context, String subDir, boolean recreate) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(new File(base, ROOT), subDir);
        if (recreate) {
            ABCBaseFileUtils.deleteDir(dir.getAbsolutePath());
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Creates the page file "page.wbf" in dir (a sub folder of the root) unless it exists. */
    public static File createWbfFile(Context context, String dir, int page) {
        File file = new File(getSaveDirectory(context, dir, false) + page + ".wbf");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** A new empty file in the cache folder whose name starts with prefix. */
    public static File createTmpFile(Context context, String prefix) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        try {
            return File.createTempFile(prefix, ".tmp", dir);
        } catch (IOException e) {
            return new File(dir, prefix + System.currentTimeMillis() + ".tmp");
        }
    }
}
