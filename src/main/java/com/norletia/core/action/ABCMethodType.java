package com.norletia.core.action;

/**
 * Direction of an action: REQ is sent to the server, RESP is received from it.
 */
public enum ABCMethodType {
    REQ,
    RESP
}
