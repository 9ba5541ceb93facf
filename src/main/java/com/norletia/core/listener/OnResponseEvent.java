package com.norletia.core.listener;

import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * Receives every action model a socket has parsed from the server. Called on the socket's thread.
 */
public interface OnResponseEvent {
    void onResponse(ABCSystemRoomActionModel model);
}
