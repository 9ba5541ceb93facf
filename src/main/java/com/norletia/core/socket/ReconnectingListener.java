/*
 * Flags its socket as reconnecting and posts a RECONNECTING status event for it on the SDK event
 * bus.
 */
package com.norletia.core.socket;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;

import io.socket.emitter.Emitter;

/**
 * Trying to reconnect.
 */
class ReconnectingListener implements Emitter.Listener {

    private final BaseSocket socket;

    ReconnectingListener(BaseSocket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        // Set before the post, so the connect that follows is treated as a reconnect even when no
        // disconnect event came first.
        socket.isReconnect = true;
        ABCEventBus.getDefault().post(new SocketStatusEvent(socket, socket.socketType, SocketStatusEvent.RECONNECTING, args));
    }
}
