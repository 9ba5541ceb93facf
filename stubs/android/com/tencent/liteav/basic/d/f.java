package com.tencent.liteav.basic.d;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Stand-in for LiteAV's texture helper.
 */
public class f {

    /** A new external (OES) texture id, as SurfaceTexture needs. */
    public static int b() {
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, t[0]);
        return t[0];
    }
}
