/*
 * Holds a server reply of two strings, Flag and Desc, each with a plain getter and setter.
 */
package com.nordato.teacher.response;

public class UnBoundResponse {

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
