package com.calsazo.livemeeting.sdk.biz.core;

/**
 * A whiteboard layer got its size.
 */
public interface OnViewSizeChangedListener {
    void onViewSizeChanged(int width, int height);
}
