package com.norletia.core.action;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Room-wide configuration: the action models registered with ABCLiveSDK.regsterSystemAction and
 * their tags, consulted when binary actions are sent.
 */
public class ABCRoomConfig {
    public static Map<Class<?>, ABCSystemActionTag> systemActionModels = new ConcurrentHashMap<>();
}
