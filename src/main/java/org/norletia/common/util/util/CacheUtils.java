package org.norletia.common.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named string caches that survive restarts, one per name (for example one per PDF file path).
 */
public final class CacheUtils {

    private static final Map<String, CacheUtils> CACHES = new HashMap<>();

    private final SharedPreferences store;

    private CacheUtils(SharedPreferences store) {
        this.store = store;
    }

    public static synchronized CacheUtils getInstance(String name) {
        CacheUtils cache = CACHES.get(name);
        if (cache == null) {
            Context ctx = AToastUtils.app();
            cache = new CacheUtils(ctx.getSharedPreferences(
                    "cache_" + Integer.toHexString(String.valueOf(name).hashCode()), Context.MODE_PRIVATE));
            CACHES.put(name, cache);
        }
        return cache;
    }

    /** The stored value, or null when the key was never put. */
    public String getString(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).apply();
    }
}
