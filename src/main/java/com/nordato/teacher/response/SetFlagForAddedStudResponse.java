/*
 * Holds only Flag and Desc as Strings; the getters return exactly what the setters stored.
 */
package com.nordato.teacher.response;

public class SetFlagForAddedStudResponse {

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
