/*
 * Holds two Strings, Flag and Desc, with getters that return exactly what the setters stored.
 */
package com.nordato.teacher.response;

public class SubmitAnswerResponse {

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
