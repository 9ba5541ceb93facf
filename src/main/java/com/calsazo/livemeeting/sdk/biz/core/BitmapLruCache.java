package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide cache of the whiteboard layers' bitmaps, keyed by layer tag, so a layer created
 * again reuses its bitmap. Bounded by bytes (an eighth of the heap).
 */
public class BitmapLruCache {

    private static BitmapLruCache instance;

    private final Context context;
    private final LruCache<String, CacheableBitmapDrawable> cache =
            new LruCache<String, CacheableBitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, CacheableBitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private BitmapLruCache(Context context) {
        this.context = context;
    }

    public static synchronized BitmapLruCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLruCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached bitmap, or null if absent or recycled. */
    public CacheableBitmapDrawable get(String key) {
        CacheableBitmapDrawable d = cache.get(key);
        if (d != null && d.getBitmap().isRecycled()) {
            cache.remove(key);
            return null;
        }
        return d;
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, new CacheableBitmapDrawable(context.getResources(), bitmap));
    }
}
