/*
 * Socket.IO connect listener that first lets its BaseSocket run its connect handling with the
 * event's arguments, then posts a CONNECTED status event for that socket.
 */
package com.norletia.core.socket;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;

import io.socket.emitter.Emitter;

/**
 * Connected (also after each reconnect): the socket sends its connect request.
 */
class ConnectListener implements Emitter.Listener {

    private final BaseSocket socket;

    ConnectListener(BaseSocket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        // Runs before the post, so subscribers told of CONNECTED see a socket that has already
        // sent its request.
        socket.onConnection(args);
        ABCEventBus.getDefault().post(new SocketStatusEvent(socket, socket.socketType, SocketStatusEvent.CONNECTED, args));
    }
}
