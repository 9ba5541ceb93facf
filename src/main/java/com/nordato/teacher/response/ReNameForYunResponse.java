/*
 * Holds only Flag and Desc as Strings, each stored and returned as given, null until set.
 */
package com.nordato.teacher.response;

public class ReNameForYunResponse {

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
