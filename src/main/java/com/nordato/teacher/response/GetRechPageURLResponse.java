/*
 * Carries Flag, Desc and PageURL as Strings, stored and returned unchanged.
 */
package com.nordato.teacher.response;

public class GetRechPageURLResponse {

    private String Flag;
    private String Desc;
    /**
     * PageURL is kept as a String, not parsed or checked as a URL, and is null until set.
     */
    private String PageURL;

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

    public String getPageURL() {
        return PageURL;
    }

    public void setPageURL(String PageURL) {
        this.PageURL = PageURL;
    }
}
