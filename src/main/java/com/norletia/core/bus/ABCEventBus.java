package com.norletia.core.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's event bus (socket status and other room events), over greenrobot EventBus.
 */
public class ABCEventBus {

    private static final ABCEventBus DEFAULT = new ABCEventBus(EventBus.builder().logNoSubscriberMessages(false).build());

    private final EventBus bus;

    private ABCEventBus(EventBus bus) {
        this.bus = bus;
    }

    public static ABCEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    /** Safe for objects that never registered. */
    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        bus.post(event);
    }
}
