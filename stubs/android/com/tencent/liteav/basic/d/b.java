package com.tencent.liteav.basic.d;

import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for LiteAV's GL environment: it holds the size and the shared context it was made
 * with; no EGL context is created here.
 */
public class b {

    private final EGLContext shared;
    private final int width;
    private final int height;
    private boolean released;

    private b(EGLContext shared, int width, int height) {
        this.shared = shared;
        this.width = width;
        this.height = height;
    }

    /** A width x height environment; null for an empty size. */
    public static b a(EGLConfig config, EGLContext shared, Surface surface, int width, int height) {
        return width > 0 && height > 0 ? new b(shared, width, height) : null;
    }

    public EGLContext c() {
        return released || shared == null ? EGL10.EGL_NO_CONTEXT : shared;
    }

    public void b() {
        released = true;
    }
}
