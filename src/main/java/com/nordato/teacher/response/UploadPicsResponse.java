package com.nordato.teacher.response;

/**
 * Reply of the picture upload (uploadPics.ashx): pic is the stored picture's URL.
 */
public class UploadPicsResponse {

    private String Flag;
    private String Desc;
    private String pic;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
