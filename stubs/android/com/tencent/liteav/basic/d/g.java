package com.tencent.liteav.basic.d;

/**
 * Stand-in for LiteAV's rotation of a texture.
 */
public enum g {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
