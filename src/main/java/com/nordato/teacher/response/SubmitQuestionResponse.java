/*
 * Holds only Flag and Desc as Strings, each set and read back with no validation or conversion.
 */
package com.nordato.teacher.response;

public class SubmitQuestionResponse {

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
