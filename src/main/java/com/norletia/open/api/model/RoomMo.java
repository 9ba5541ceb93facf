package com.norletia.open.api.model;

import java.io.Serializable;

/**
 * A live room as handed to the live screens.
 */
public class RoomMo implements Serializable {
    /** The live room id the teacher server issued (ABCRoomID). */
    public String room_id;
    public String name;
    /** 1: one-way live, 2: interactive live. */
    public int live_type;
    /** 1: the session is recorded, 2: it is not. */
    public int isRecord;
}
