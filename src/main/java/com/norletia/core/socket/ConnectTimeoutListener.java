/*
 * Reports a timed-out connection attempt as a CONNECT_TIMEOUT status event; unlike the disconnect
 * and reconnecting listeners it leaves the socket's isReconnect flag untouched.
 */
package com.norletia.core.socket;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;

import io.socket.emitter.Emitter;

/**
 * The connection attempt timed out.
 */
class ConnectTimeoutListener implements Emitter.Listener {

    private final BaseSocket socket;

    ConnectTimeoutListener(BaseSocket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        ABCEventBus.getDefault().post(new SocketStatusEvent(socket, socket.socketType, SocketStatusEvent.CONNECT_TIMEOUT, args));
    }
}
