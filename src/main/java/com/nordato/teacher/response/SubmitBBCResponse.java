/*
 * Holds only Flag and Desc as Strings, set and read back unchanged, null until set.
 */
package com.nordato.teacher.response;

public class SubmitBBCResponse {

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
