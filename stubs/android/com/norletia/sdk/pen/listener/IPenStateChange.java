package com.norletia.sdk.pen.listener;

/** Stand-in for the smart-pen SDK's listener of the connection state (0 none, 1 connected, 2 connecting). */
public interface IPenStateChange extends IPenListener {

    void onStateChange(int state);
}
