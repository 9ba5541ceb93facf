package com.tencent.liteav.basic.d;

/**
 * Stand-in for LiteAV's texture renderer: it keeps its settings and hands the input texture on
 * as the output; nothing is drawn.
 */
public class e {

    private boolean ready;
    private boolean flip;
    private int width;
    private int height;
    private float[] vertices;
    private float[] textureCoords;
    private final float[] transform = new float[16];

    /** Prepares the renderer; true when ready. */
    public boolean c() {
        ready = true;
        return true;
    }

    public void a(boolean flipOutput) {
        flip = flipOutput;
    }

    public void a(int outputWidth, int outputHeight) {
        width = outputWidth;
        height = outputHeight;
    }

    public void a(float[] vertices, float[] textureCoords) {
        this.vertices = vertices;
        this.textureCoords = textureCoords;
    }

    /** The texture transform of the next frame. */
    public void a(float[] matrix) {
        System.arraycopy(matrix, 0, transform, 0, Math.min(16, matrix.length));
    }

    /** Renders the texture; returns the output texture. */
    public int a(int texture) {
        return ready ? texture : -1;
    }

    public void e() {
        ready = false;
    }
}
