package com.norletia.sdk.pen;

import android.app.Activity;

import com.norletia.sdk.pen.listener.IPenListener;
import com.norletia.sdk.pen.listener.IPenStateChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the smart-pen SDK's entry point: keeps the chosen pen driver and the listeners.
 * There is no Bluetooth pen here, so no pen is ever found and the state stays 0 (not connected).
 */
public class PenSDK {

    public static final int STATE_DISCONNECTED = 0;

    private static final PenSDK INSTANCE = new PenSDK();

    private final List<IPenListener> listeners = new ArrayList<>();
    private final List<Activity> bound = new ArrayList<>();
    private PenImpl penImpl;
    private int state = STATE_DISCONNECTED;

    public static PenSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void bind(Activity activity) {
        if (!bound.contains(activity)) {
            bound.add(activity);
        }
    }

    public synchronized void unBind(Activity activity) {
        bound.remove(activity);
    }

    public synchronized void addOnPenListener(IPenListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(IPenListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setPenImpl(PenImpl impl) {
        penImpl = impl;
    }

    public synchronized PenImpl getPenImpl() {
        return penImpl;
    }

    public synchronized int getState() {
        return state;
    }

    /** Drops the connection (none can exist here) and tells the state listeners. */
    public void disconnectDevice() {
        List<IPenListener> copy;
        synchronized (this) {
            state = STATE_DISCONNECTED;
            copy = new ArrayList<>(listeners);
        }
        for (IPenListener l : copy) {
            if (l instanceof IPenStateChange) {
                ((IPenStateChange) l).onStateChange(STATE_DISCONNECTED);
            }
        }
    }
}
