package com.calsazo.livemeeting.sdk.wb;

/**
 * Gestures on the whiteboard that are not drawing.
 */
public interface WBEvent {
    void onFling(float velocityX, float velocityY);

    void onClick();
}
