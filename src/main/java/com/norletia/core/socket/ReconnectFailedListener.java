/*
 * Posts RECONNECT_FAILED on the SDK event bus when reconnecting gives up; isReconnect stays as an
 * earlier disconnect or reconnecting event left it.
 */
package com.norletia.core.socket;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;

import io.socket.emitter.Emitter;

/**
 * All reconnection attempts failed.
 */
class ReconnectFailedListener implements Emitter.Listener {

    private final BaseSocket socket;

    ReconnectFailedListener(BaseSocket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        ABCEventBus.getDefault().post(new SocketStatusEvent(socket, socket.socketType, SocketStatusEvent.RECONNECT_FAILED, args));
    }
}
