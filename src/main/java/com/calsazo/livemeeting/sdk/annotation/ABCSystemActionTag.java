package com.calsazo.livemeeting.sdk.annotation;

import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a room action model with the socket event name it travels under, its system and its
 * direction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ABCSystemActionTag {
    String actionName();

    ABCActionType type();

    ABCMethodType method();
}
