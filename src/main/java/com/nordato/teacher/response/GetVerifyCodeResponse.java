/*
 * Holds only Flag and Desc as Strings, each stored by its setter and returned unchanged by its
 * getter, null until set.
 */
package com.nordato.teacher.response;

public class GetVerifyCodeResponse {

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
