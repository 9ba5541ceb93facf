/*
 * Carries Flag, Desc, Ver and URL as Strings, each stored and returned unchanged.
 */
package com.nordato.teacher.response;

public class GetSysVersionResponse {

    private String Flag;
    private String Desc;
    /**
     * Ver is text, so versions must be ordered by the caller: plain String comparison ranks "10"
     * below "9" because '1' sorts before '9'.
     */
    private String Ver;
    private String URL;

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

    public String getVer() {
        return Ver;
    }

    public void setVer(String Ver) {
        this.Ver = Ver;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
