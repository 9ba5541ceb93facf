/*
 * Plain holder for one reply's Flag and Desc strings, with no checks on their contents.
 */
package com.nordato.teacher.response;

public class EditedRoomResponse {

    private String Flag;
    private String Desc;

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
}
