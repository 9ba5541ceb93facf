package com.nordato.teacher.response;

/**
 * Reply of submitRecTitle (title, abstract and cover of a playback, or the title of a
 * micro-lecture): Flag and Desc only.
 */
public class SubmitRecTitleResponse {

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
