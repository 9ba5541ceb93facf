/*
 * Holds one reply's string fields, Flag and Desc plus qaFlag and abcFlag. None are parsed or
 * checked here, so any meaning of their values is decided by callers, and unset fields stay null.
 */
package com.nordato.teacher.response;

public class ComingRoomResponse {

    private String Flag;
    private String Desc;
    private String qaFlag;
    private String abcFlag;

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

    public String getQaFlag() {
        return qaFlag;
    }

    public void setQaFlag(String qaFlag) {
        this.qaFlag = qaFlag;
    }

    public String getAbcFlag() {
        return abcFlag;
    }

    public void setAbcFlag(String abcFlag) {
        this.abcFlag = abcFlag;
    }
}
