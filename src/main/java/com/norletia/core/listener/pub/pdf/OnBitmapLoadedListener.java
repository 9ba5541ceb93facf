package com.norletia.core.listener.pub.pdf;

/**
 * Outcome of a page rendering task; may be called on a worker thread.
 */
public interface OnBitmapLoadedListener {
    void onBitmapLoadedComplete(String filePath);

    void onBitmapLoadedError(Exception e);
}
