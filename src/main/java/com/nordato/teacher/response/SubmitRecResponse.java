package com.nordato.teacher.response;

/**
 * Reply of submitRec: Flag "0" when the uploaded micro-lecture is registered.
 */
public class SubmitRecResponse {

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
