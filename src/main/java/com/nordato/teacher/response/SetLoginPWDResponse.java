/*
 * Holds just Flag and Desc as Strings with plain getters and setters and no validation.
 */
package com.nordato.teacher.response;

public class SetLoginPWDResponse {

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
