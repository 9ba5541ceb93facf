package com.norletia.core.socket;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;

import io.socket.emitter.Emitter;

/**
 * Disconnected: the next connection is a reconnect, so unacknowledged drawing is sent again.
 */
class DisconnectListener implements Emitter.Listener {

    private final BaseSocket socket;

    DisconnectListener(BaseSocket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.isReconnect = true;
        ABCEventBus.getDefault().post(new SocketStatusEvent(socket, socket.socketType, SocketStatusEvent.DISCONNECTED, args));
    }
}
