package com.tencent.liteav.screencapture;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for LiteAV's screen capture callback: started (status, GL context), a frame (source
 * and output textures, size, timestamp), stopped (the object given to stop).
 */
public interface c {
    void a(int status, EGLContext context);

    void a(int srcTexture, int dstTexture, int width, int height, long timestamp);

    void a(Object extra);
}
