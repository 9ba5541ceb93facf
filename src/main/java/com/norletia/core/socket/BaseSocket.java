/*
 * Abstract base for a socket.io client tied to one user, token and room. connect(url, roleType,
 * opts) closes any earlier socket, settles the options and puts token, uid and rid into the
 * handshake query. It then creates the socket, attaches the connect, disconnect, reconnect and
 * timeout listeners, and calls the subclass's registered() for message handlers before connecting.
 * Subclasses supply the socket type, message registration, connect handling and release, and
 * close() clears both socket and options so the next connect starts fresh.
 */
package com.norletia.core.socket;

import android.support.annotation.NonNull;

import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.listener.OnResponseEvent;
import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;

public abstract class BaseSocket {
    /**
     * Source retention means the annotation is dropped at compile time and carries nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    protected Socket mSocket;
    protected IO.Options mOpts;
    //每次重连时间差  现在是1秒
    protected int reconnectionDelay = 1000;
    //重连次数 现在是30次
    protected int reconnectionAttempts = 30;
    //默认超时时长 现在是30秒
    protected int timeout = 30000;
    //发送频率 目前是200毫秒
    protected int sendTime = 200;

    @Marker
    protected int socketType;
    protected int mRoleType = 1; //1 主播 ，2 学生
    protected String mUid;
    protected String mRid; // 房间号或id
    protected String token;

    protected Gson gson;
    protected boolean isReconnect = false;
    protected OnResponseEvent mOnResponseEvent;
    protected boolean isInteractive = false; // 是否为互动直播


    protected int mLiveType = 1; // 1 jp 语音步道 2 互动直播

    public BaseSocket(String uid, String token, String rid, int liveType, OnResponseEvent callback) {
        this.mUid = uid;
        this.mRid = rid;
        this.token = token;
        this.mLiveType = liveType;
        this.gson = new Gson();
        mOnResponseEvent = callback;
        // getSocketType() runs here, before any subclass field initializers, so its result cannot
        // rely on subclass state.
        socketType = getSocketType();
    }

    /**
     * The new token reaches the server only on the next connect(url, ...), which rebuilds the
     * query; connect() with no arguments reuses the old socket and query.
     */
    public void setToken(String token) {
        this.token = token;
    }

    private Emitter.Listener disconnectListener = new DisconnectListener(this);

    Emitter.Listener connectListener = new ConnectListener(this);

    /**
     * 注册
     */
    public abstract void registered();

    /**
     * 连接成功
     *
     * @param args
     */
    public abstract void onConnection(Object... args);

    /**
     * 释放
     */
    public abstract void release();

    /**
     * 开始连接
     */
    public void connect() {
        if (mSocket != null) {
            mSocket.connect();
        }
    }

    public abstract int getSocketType();

    /**
     * 链接socket
     *
     * @param url      连接地址
     * @param roleType 角色类型
     * @param opts     如需要 可自己配置 IO.Options
     */
    public void connect(String url, int roleType, IO.Options opts) {
        mRoleType = roleType;
        if (mSocket != null) {
            // close() also nulls mOpts, so when a socket existed the options are always chosen
            // again below.
            close();
            mSocket = null;
        }

        // Options are chosen only when none are held, and caller-supplied opts win over
        // createOptions().
        if (mOpts == null) {
            if (opts == null) {
                mOpts = createOptions();
            } else {
                mOpts = opts;
            }
        }


        // Rewritten on each connect so that the current token, uid and rid are sent, for example
        // token=t&uid=7&rid=r1.
        mOpts.query = "token=" + token + "&uid=" + mUid + "&rid=" + mRid;

        //socket  创建 并连接
        mSocket = IO.socket(URI.create(url), mOpts);

        //  连接状态监听： 连接，断开，重连，重连失败，连接超时
        registerListeners();



        //  消息注册
        registered();

        // Connecting last means both the state listeners and the message handlers are attached
        // before the first event can arrive.
        mSocket.connect();


    }

    /**
     * 注册 链接状态监听事件
     */
    private void registerListeners() {
        //连接
        mSocket.on(Socket.EVENT_CONNECT, connectListener);
        //重连失败
        mSocket.on(Socket.EVENT_RECONNECT_FAILED, reconnectFailedListener);
        //连接超时
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, connectTimeoutListener);
        //重连中
        mSocket.on(Socket.EVENT_RECONNECTING, reconnectingListener);

        //断开连接
        mSocket.on(Socket.EVENT_DISCONNECT, disconnectListener);
    }

    Emitter.Listener connectTimeoutListener = new ConnectTimeoutListener(this);

    Emitter.Listener reconnectingListener = new ReconnectingListener(this);

    Emitter.Listener reconnectFailedListener = new ReconnectFailedListener(this);

    /**
     * 创建 option
     */
    @NonNull
    private IO.Options createOptions() {
        IO.Options opts;
        opts = new IO.Options();
        opts.forceNew = false;
        opts.reconnection = true;
        opts.reconnectionAttempts = reconnectionAttempts;
        opts.reconnectionDelay = reconnectionDelay;
        // Setting the maximum equal to the base delay stops the backoff from growing, so each of
        // up to 30 retries waits about 1000 ms.
        opts.reconnectionDelayMax = reconnectionDelay;
        opts.timeout = timeout;
        // Only the websocket transport is used, with no polling fallback.
        opts.transports = new String[]{"websocket"};

        return opts;
    }


    /**
     * 关闭socket 连接
     */
    public void close() {
        if (mSocket != null) {
            mSocket.close();
        }
        mOpts = null;
        mSocket = null;
        // Unregistering runs even when no socket was open.
        ABCEventBus.getDefault().unregister(this);
    }

    public boolean isConnected() {
        // False when no socket exists, for example before connect(url, ...) or after close().
        return mSocket != null ? mSocket.connected() : false;
    }


    public void setIsInteractive(boolean isInteractive) {
        this.isInteractive = isInteractive;
    }


}
