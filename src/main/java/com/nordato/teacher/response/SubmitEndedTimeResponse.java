/*
 * Holds two Strings, Flag and Desc, stored and returned as given, null until assigned.
 */
package com.nordato.teacher.response;

public class SubmitEndedTimeResponse {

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
