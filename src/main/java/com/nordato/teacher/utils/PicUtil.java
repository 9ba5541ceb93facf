package com.nordato.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Shrinks a picture file before it is uploaded. */
public class PicUtil {

    /**
     * The picture at imagePath with both sides divided by scale (at least 1 pixel), smoothly
     * filtered; null when the file cannot be decoded.
     */
    public static Bitmap losslessScale(String imagePath, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = Math.max(1, options.outWidth / Math.max(1, scale));
        int height = Math.max(1, options.outHeight / Math.max(1, scale));
        // Decode no larger than needed: the biggest power of two not above scale.
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, scale)));
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
