/*
 * Carries five Strings (Flag, Desc, IDForDF, Logo, NickName), each with a getter and setter that
 * store or return it unchanged; unset fields read as null.
 */
package com.nordato.teacher.response;

public class GetStudForSearchResponse {

    private String Flag;
    private String Desc;
    /**
     * IDForDF is plain text; nothing here checks its form or ties it to the other fields.
     */
    private String IDForDF;
    private String Logo;
    private String NickName;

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

    public String getIDForDF() {
        return IDForDF;
    }

    public void setIDForDF(String IDForDF) {
        this.IDForDF = IDForDF;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
