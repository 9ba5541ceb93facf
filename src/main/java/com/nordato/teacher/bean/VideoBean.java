/*
 * Holds one video record as seven strings, all set by the constructor and reachable both as public
 * fields and through getter and setter pairs. toString prints every field, each wrapped in single
 * quotes.
 */
package com.nordato.teacher.bean;

public class VideoBean {
    public String videoID;
    public String title;
    public String headpic;
    public String vurl;
    /**
     * Kept as text like every other field; nothing here parses or range-checks times or
     * createtime.
     */
    public String times;
    public String createtime;
    public String check;

    /**
     * Argument order matches field order; because all seven parameters are strings, swapping two
     * of them still compiles and silently stores values in the wrong fields.
     */
    public VideoBean(String videoID, String title, String headpic, String vurl, String times, String createtime, String check) {
        this.videoID = videoID;
        this.title = title;
        this.headpic = headpic;
        this.vurl = vurl;
        this.times = times;
        this.createtime = createtime;
        this.check = check;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    /**
     * A null field prints as null inside the quotes, because string concatenation turns a null
     * reference into that text.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "videoID='" + videoID + '\'' +
                ", title='" + title + '\'' +
                ", headpic='" + headpic + '\'' +
                ", vurl='" + vurl + '\'' +
                ", times='" + times + '\'' +
                ", createtime='" + createtime + '\'' +
                ", check='" + check + '\'' +
                '}';
    }
}
