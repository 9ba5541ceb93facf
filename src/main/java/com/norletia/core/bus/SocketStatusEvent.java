package com.norletia.core.bus;

/**
 * Posted on ABCEventBus when a socket's connection state changes.
 */
public class SocketStatusEvent {
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int RECONNECTING = 3;
    public static final int RECONNECT_FAILED = 4;
    public static final int CONNECT_TIMEOUT = 5;

    /** The socket whose state changed. */
    public final Object socket;
    /** BaseSocket.getSocketType() of the socket. */
    public final int socketType;
    public final int status;
    /** What the socket gave with the change, e.g. "io server disconnect"; may be null. */
    public final String reason;

    public SocketStatusEvent(Object socket, int socketType, int status, Object... args) {
        this.socket = socket;
        this.socketType = socketType;
        this.status = status;
        this.reason = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
    }
}
