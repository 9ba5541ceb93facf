/*
 * Carries Flag, Desc and newRoomID as Strings, each stored and returned unchanged through its
 * setter and getter.
 */
package com.nordato.teacher.response;

public class GetNewRoomIDResponse {

    private String Flag;
    private String Desc;
    /**
     * Nothing ties newRoomID to Flag; it stays null until its setter runs.
     */
    private String newRoomID;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getNewRoomID() {
        return newRoomID;
    }

    public void setNewRoomID(String newRoomID) {
        this.newRoomID = newRoomID;
    }
}
