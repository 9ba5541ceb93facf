/*
 * Holds two Strings, Flag and Desc, stored by the setters and returned as given, null until set.
 */
package com.nordato.teacher.response;

public class SavedABCUserIdResponse {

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
