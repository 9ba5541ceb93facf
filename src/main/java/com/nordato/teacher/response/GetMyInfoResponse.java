/*
 * Carries fifteen String fields with a matching getter and setter for each, and no logic beyond
 * storing and returning the value. Nothing is validated or converted, so a field never set reads
 * as null.
 */
package com.nordato.teacher.response;

public class GetMyInfoResponse {

    private String Flag;
    private String Desc;
    private String UserID;
    private String NickName;
    private String Logo;
    private String QRPic;
    private String Account;
    /**
     * SumClasses, SumTimes, Rooms, Students and msgCount are held as Strings, so arithmetic or
     * comparison needs parsing first, and Integer.parseInt throws NumberFormatException on a null
     * or non-numeric value.
     */
    private String SumClasses;
    private String SumTimes;
    private String Rooms;
    private String Students;
    private String msgCount;
    private String sysMsg;
    private String tmpFlag;
    /**
     * ABCToken is also declared in Login0Response and RegResponse; the three classes share no
     * type, so each copy is set and read on its own.
     */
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getQRPic() {
        return QRPic;
    }

    public void setQRPic(String QRPic) {
        this.QRPic = QRPic;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getSumClasses() {
        return SumClasses;
    }

    public void setSumClasses(String SumClasses) {
        this.SumClasses = SumClasses;
    }

    public String getSumTimes() {
        return SumTimes;
    }

    public void setSumTimes(String SumTimes) {
        this.SumTimes = SumTimes;
    }

    public String getRooms() {
        return Rooms;
    }

    public void setRooms(String Rooms) {
        this.Rooms = Rooms;
    }

    public String getStudents() {
        return Students;
    }

    public void setStudents(String Students) {
        this.Students = Students;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(String sysMsg) {
        this.sysMsg = sysMsg;
    }

    public String getTmpFlag() {
        return tmpFlag;
    }

    public void setTmpFlag(String tmpFlag) {
        this.tmpFlag = tmpFlag;
    }

    public String getABCToken() {
        return ABCToken;
    }

    public void setABCToken(String ABCToken) {
        this.ABCToken = ABCToken;
    }
}
