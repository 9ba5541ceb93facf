package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /** Longest side of a cover picture. */
    private static final int COVER_SIZE = 640;

    /**
     * Where an image fits the board page centred, keeping its aspect ratio: {x, y, width, height}
     * in paper coordinates of a portrait (isVertical) or landscape page.
     */
    public static float[] getBitmapCenterParams(Context context, String path, boolean isVertical) {
        float pageW = isVertical ? Constants.STANDARD_WIDTH : Constants.STANDARD_HEIGHT;
        float pageH = isVertical ? Constants.STANDARD_HEIGHT : Constants.STANDARD_WIDTH;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return new float[]{0, 0, pageW, pageH};
        }
        float scale = Math.min(pageW / o.outWidth, pageH / o.outHeight);
        float w = o.outWidth * scale;
        float h = o.outHeight * scale;
        return new float[]{(pageW - w) / 2, (pageH - h) / 2, w, h};
    }

    /** Writes a copy of src scaled down to at most COVER_SIZE on its long side to dest (PNG). */
    public static boolean getResizeBitmap(String src, String dest) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, o);
        int longSide = Math.max(o.outWidth, o.outHeight);
        if (longSide <= 0) {
            return false;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (longSide / (o.inSampleSize * 2) >= COVER_SIZE) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, o);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, (float) COVER_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap cover = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File out = new File(dest);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            return cover.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
