package com.nordato.teacher.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Saves pictures before they are uploaded. */
public class PicUtils {

    /** Writes the bitmap as dirPath/fileName.jpg and returns its path, or null when it cannot. */
    public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
