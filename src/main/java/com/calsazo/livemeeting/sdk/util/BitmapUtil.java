package com.calsazo.livemeeting.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;

/**
 * Sizes on the live whiteboard. The paper is STANDARD_HEIGHT wide and STANDARD_WIDTH high
 * (landscape); areas are {x, y, width, height} in paper units.
 */
public class BitmapUtil {

    /** Pictures are decoded at most this long on their longer side. */
    private static final int MAX_SIDE = 1920;

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A w x h picture centred on the landscape paper, shrunk to fit if larger. */
    public static float[] getPicArea(float w, float h) {
        float paperW = Constants.STANDARD_HEIGHT;
        float paperH = Constants.STANDARD_WIDTH;
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        float s = Math.min(1f, Math.min(paperW / w, paperH / h));
        return new float[]{(paperW - w * s) / 2f, (paperH - h * s) / 2f, w * s, h * s};
    }

    /** The area of the picture at path, centred on the paper (vertical or landscape). */
    public static float[] getBitmapCenterParams(Context context, String path, boolean isVertical) {
        return com.norletia.livemeeting.sdk.wbrecord.util.BitmapUtil.getBitmapCenterParams(context, path, isVertical);
    }

    /** The picture at path, subsampled to at most MAX_SIDE; null if it can't be decoded. */
    public static Bitmap getResizeBitmap(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Pen colour of a palette position: 0 black, 1 red, 2 blue, 3 green, 4 yellow; -1 the eraser (0). */
    public static int getAndroidColorByIndex(int index) {
        switch (index) {
            case Constants.POS_CLEAR:
                return 0;
            case Constants.POS_RED:
                return 0xFFFF0000;
            case Constants.POS_BLUE:
                return 0xFF0000FF;
            case Constants.POS_GREEN:
                return 0xFF00B050;
            case Constants.POS_YELLOW:
                return 0xFFFFC000;
            default:
                return 0xFF000000;
        }
    }
}
