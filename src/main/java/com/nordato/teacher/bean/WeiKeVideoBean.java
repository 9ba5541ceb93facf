package com.nordato.teacher.bean;

import org.litepal.crud.DataSupport;

/**
 * The local row of a recorded micro-lecture, keyed by uniqueId (the WeikeMo id as text). upload
 * stays true until submitRec has registered the video (vurl) with the server.
 */
public class WeiKeVideoBean extends DataSupport {
    private String roomID;
    private String uniqueId;
    private String title;
    private String videoSm;
    private String headpic;
    private String vurl;
    private boolean upload;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoSm() {
        return videoSm;
    }

    public void setVideoSm(String videoSm) {
        this.videoSm = videoSm;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
