package com.norletia.sdk.pen.listener;

/** Stand-in for the smart-pen SDK's listener of the pen's writing region. */
public interface IPenRegionListener extends IPenListener {

    void setPenRegion(float left, float top, float right, float bottom);
}
