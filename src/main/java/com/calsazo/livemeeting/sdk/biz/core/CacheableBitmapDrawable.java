/*
 * Wraps a layer bitmap with the app's resources so BitmapLruCache can size each entry by that
 * bitmap's byte count.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A layer bitmap held by BitmapLruCache.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
