package com.norletia.sdk.pen.listener;

import com.norletia.sdk.pen.PenEventType;

/** Stand-in for the smart-pen SDK's listener of pen strokes (paper units; pageNo -1 = no notebook page). */
public interface IPenDataListener extends IPenListener {

    void onDataSet(PenEventType type, float x, float y, float force, int pageNo);

    void onResetTouchUp(int x, int y);

    void onError(Exception e);
}
