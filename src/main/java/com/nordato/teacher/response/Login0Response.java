/*
 * Carries six Strings (Flag, Desc, UID, Token, uFlag, ABCToken), each with a getter and setter
 * that store or return it as given. RegResponse has the same six fields but shares no type with
 * this class.
 */
package com.nordato.teacher.response;

public class Login0Response {

    private String Flag;
    private String Desc;
    private String UID;
    /**
     * Token and ABCToken are separate fields; setting one never sets the other.
     */
    private String Token;
    private String uFlag;
    private String ABCToken;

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

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getUFlag() {
        return uFlag;
    }

    public void setUFlag(String uFlag) {
        this.uFlag = uFlag;
    }

    public String getABCToken() {
        return ABCToken;
    }

    public void setABCToken(String ABCToken) {
        this.ABCToken = ABCToken;
    }
}
