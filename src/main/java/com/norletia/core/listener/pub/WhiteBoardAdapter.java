package com.norletia.core.listener.pub;

import com.norletia.core.socket.BaseSocket;

/**
 * What a whiteboard offers its host: set up the session, then reach its socket to connect it.
 */
public interface WhiteBoardAdapter {
    void initWhiteBoardAdapter(String token, String uid, String rid, int roomType, int roleType);

    BaseSocket getWhiteBoardDrive();
}
