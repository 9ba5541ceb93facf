/*
 * Holds just two Strings, Flag and Desc, with plain getters and setters and no checks.
 */
package com.nordato.teacher.response;

public class HaveSpaceResponse {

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
