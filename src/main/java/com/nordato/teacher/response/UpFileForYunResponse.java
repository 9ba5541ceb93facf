package com.nordato.teacher.response;

/**
 * Reply of the multipart upFileForYun1.ashx: Flag "0" means the bytes are stored under upFileID,
 * waiting for upFileForYun2 to put them in a folder.
 */
public class UpFileForYunResponse {

    private String Flag;
    private String Desc;
    private String upFileID;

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

    public String getUpFileID() {
        return upFileID;
    }

    public void setUpFileID(String upFileID) {
        this.upFileID = upFileID;
    }
}
