/*
 * Holds two Strings, Flag and Desc, set and read back unchanged, null until assigned.
 */
package com.nordato.teacher.response;

public class OpFileResponse {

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
