package com.tencent.liteav.basic.d;

/**
 * Stand-in for LiteAV's vertex tables: the full-screen quad and its texture coordinates.
 */
public class h {

    /** The quad's corners: bottom left, bottom right, top left, top right. */
    public static final float[] e = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private static final float[] NORMAL = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /** Texture coordinates for the quad, rotated by quarter turns and flipped as asked. */
    public static float[] a(g rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] t = NORMAL.clone();
        for (int i = 0; i < rotation.ordinal(); i++) {
            // A quarter turn moves each corner's coordinates to the next corner clockwise.
            t = new float[]{t[4], t[5], t[0], t[1], t[6], t[7], t[2], t[3]};
        }
        for (int i = 0; i < t.length; i += 2) {
            if (flipHorizontal) {
                t[i] = 1f - t[i];
            }
            if (flipVertical) {
                t[i + 1] = 1f - t[i + 1];
            }
        }
        return t;
    }
}
