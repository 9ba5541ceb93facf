package com.norletia.livemeeting.sdk.wbrecord.sketch;

/** Recording state and progress of the whiteboard panel, reported to its host. */
public interface OnPanelListener {

    void onPanelMediaStart();

    void onPanelMediaStop();

    void onShowProgress();

    void onDissmissProgress();
}
