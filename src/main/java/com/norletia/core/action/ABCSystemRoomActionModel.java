package com.norletia.core.action;

/**
 * Base of every room action sent or received on a socket; the socket stamps room and user before
 * sending. Subclasses are (de)serialised with Gson, field name = JSON key.
 */
public class ABCSystemRoomActionModel {
    public String rid;
    public String uid;
}
