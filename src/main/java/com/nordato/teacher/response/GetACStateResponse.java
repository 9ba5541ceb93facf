/*
 * Holds one reply's Flag and Desc together with four further string flags. Every field is a raw
 * string with no parsing or defaults, so callers compare the values themselves, and a field
 * missing from the reply stays null.
 */
package com.nordato.teacher.response;

public class GetACStateResponse {

    private String Flag;
    private String Desc;
    /**
     * The four flags below are independent strings; nothing here ties them to each other or to
     * Flag.
     */
    private String pwdFlag;
    private String phoneFlag;
    private String wxFlag;
    private String qqFlag;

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

    public String getPwdFlag() {
        return pwdFlag;
    }

    public void setPwdFlag(String pwdFlag) {
        this.pwdFlag = pwdFlag;
    }

    public String getPhoneFlag() {
        return phoneFlag;
    }

    public void setPhoneFlag(String phoneFlag) {
        this.phoneFlag = phoneFlag;
    }

    public String getWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(String wxFlag) {
        this.wxFlag = wxFlag;
    }

    public String getQqFlag() {
        return qqFlag;
    }

    public void setQqFlag(String qqFlag) {
        this.qqFlag = qqFlag;
    }
}
