package com.calsazo.livemeeting.sdk.wb.hub;

/**
 * Callbacks from the live whiteboard to the screen hosting it.
 */
public interface WBInterface {
    /** The whiteboard is laid out and ready for its session. */
    void onFragmentCreated();

    void onPageTxt(int currentPage, int totalPage);

    void onWbShared(String wbId, boolean isInit);

    void onWBUnShared(String wbId);

    void onLog(int type, String... msg);

    void onWatchChange(String wbId);

    void onPageChanged(int from, int curPage, int pageCount, int ts);

    void onScreenShot(String path);
}
