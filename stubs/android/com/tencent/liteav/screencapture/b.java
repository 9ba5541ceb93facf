package com.tencent.liteav.screencapture;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LiteAV's screen projection singleton: it keeps the output surfaces and their sizes
 * that the capture worker registers; no screen is captured here.
 */
public class b {

    private static final b INSTANCE = new b();

    private Context context;
    private com.tencent.liteav.basic.c.a listener;
    private final Map<Surface, int[]> surfaces = new HashMap<>();

    public static b a() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts projecting the screen into the surface at width x height. */
    public synchronized void a(Surface surface, int width, int height) {
        surfaces.put(surface, new int[]{width, height});
    }

    /** Stops projecting into the surface. */
    public synchronized void a(Surface surface) {
        surfaces.remove(surface);
    }

    /** The capture worker is gone: nothing is projected any more. */
    public synchronized void b(Handler worker) {
        surfaces.clear();
    }

    public synchronized void a(com.tencent.liteav.basic.c.a listener) {
        this.listener = listener;
    }
}
