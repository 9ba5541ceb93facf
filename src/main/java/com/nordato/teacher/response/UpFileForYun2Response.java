package com.nordato.teacher.response;

/**
 * Reply of upFileForYun2.ashx, which puts an uploaded file in a folder: Flag and Desc only.
 */
public class UpFileForYun2Response {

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
