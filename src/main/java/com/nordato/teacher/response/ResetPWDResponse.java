package com.nordato.teacher.response;

/**
 * Reply of a password reset by SMS code without a session: with Flag "0" the server also logs the
 * user in and sends the new session's UID, Token and uFlag. The accessors for uFlag name the
 * property UFlag.
 */
public class ResetPWDResponse {

    private String Flag;
    private String Desc;
    private String UID;
    private String Token;
    private String uFlag;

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
}
