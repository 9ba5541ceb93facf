package org.norletia.common.util.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File checks, deletion and appending, by path. */
public class ABCBaseFileUtils {

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes one file; true when it is gone afterwards. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDir(String path) {
        return !TextUtils.isEmpty(path) && deleteTree(new File(path));
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return !f.exists() || f.delete();
    }

    /** Appends the bytes of src to destAppendTo; false when either can't be read or written. */
    public static boolean mergeTwoFile(String destAppendTo, String src) {
        if (!isExist(src) || TextUtils.isEmpty(destAppendTo)) {
            return false;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(destAppendTo, true)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            ALog.e(e);
            return false;
        }
    }
}
