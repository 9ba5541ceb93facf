package com.calsazo.livemeeting.sdk.domain;

/**
 * The whiteboard server accepted the connection, first time or after a reconnect.
 */
interface WBConnectListener {
    void onConnect();

    void onReconnect();
}
