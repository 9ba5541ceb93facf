/*
 * Describes one recorded weike: ids, upload status, product type, local paths for the recording
 * and whiteboard, temporary and background URLs, paper type, name, duration, page count, owner id
 * and PDF location. It can be built empty, from all nineteen values, as a copy of another
 * instance, or from a Parcel. writeToParcel, the Parcel constructor and the all-values constructor
 * share one field order, so they and the copy constructor must change together when a field is
 * added.
 */
package com.norletia.livemeeting.sdk.wbrecord.mo;

import android.os.Parcel;
import android.os.Parcelable;

public class WeikeMo implements Parcelable {

    /**
     * Status codes 1, -1 and 0; because pushStatus defaults to 0, a newly built empty object
     * already equals PUSHING.
     */
    public static final int PUSH_SUCCESS = 1;
    public static final int PUSH_FAIL = -1;
    public static final int PUSHING = 0;

    /**
     * Seven kinds with no fields or behavior of their own; ordinal() follows declaration order.
     */
    public enum WeikeMoType {
        ACCOUNT,
        HEAD,
        ADD_WHITE,
        LOCAL_DATA,
        SERVER_DATA,
        LOCAL_DATA_UPLOAD,
        SEARCH_DATA,
    }

    public long id;
    /**
     * 上传状态
     */
    public int pushStatus;
    /**
     * 所属产品类型
     */
    public int appType;
    /**
     * 封面图ID
     */
    public int imgID;
    /**
     * 视频id
     */
    public int videoID;
    /**
     * 微课录制时间
     */
    public long local_time;
    /**
     * 白板 视频
     */
    public String local_path;
    public String local_wb_path;
    public String local_wb_png_path;
    public String temp_video_url;
    public String temp_img_url;
    public int paper_type;
    public String name;
    public long duration;
    public String background_img_url;
    public int totalPage;     //上传到服务器的页数 用于显示页数

    /**
     * The value -1 is kept only by the empty constructor; every other constructor overwrites it
     * with the source value.
     */
    public long userCacheID = -1;//存储 uid

    public String pdf_url;
    public String pdf_path;

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes, starting with totalPage rather than id; any
     * mismatch misreads every later field.
     */
    protected WeikeMo(Parcel in) {
        totalPage = in.readInt();
        id = in.readLong();
        pushStatus = in.readInt();
        appType = in.readInt();
        imgID = in.readInt();
        videoID = in.readInt();
        local_time = in.readLong();
        duration = in.readLong();
        background_img_url = in.readString();
        name = in.readString();
        local_path = in.readString();
        local_wb_path = in.readString();
        local_wb_png_path = in.readString();
        // temp_img_url is read before temp_video_url here and in writeToParcel, the reverse of
        // their declaration order, and a swap would go unnoticed because both are strings.
        temp_img_url = in.readString();
        temp_video_url = in.readString();
        paper_type = in.readInt();
        userCacheID = in.readLong();
        pdf_url = in.readString();
        pdf_path = in.readString();
    }


    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public WeikeMo() {
    }

    /**
     * Copies all nineteen fields; the strings are immutable, so the copy shares no changeable
     * state with oldMo, and a null oldMo throws NullPointerException.
     */
    public WeikeMo(WeikeMo oldMo) {
        id = oldMo.id;
        pushStatus = oldMo.pushStatus;
        appType = oldMo.appType;
        imgID = oldMo.imgID;
        videoID = oldMo.videoID;
        local_time = oldMo.local_time;
        duration = oldMo.duration;
        background_img_url = oldMo.background_img_url;
        name = oldMo.name;
        local_path = oldMo.local_path;
        local_wb_path = oldMo.local_wb_path;
        local_wb_png_path = oldMo.local_wb_png_path;
        temp_img_url = oldMo.temp_img_url;
        temp_video_url = oldMo.temp_video_url;
        paper_type = oldMo.paper_type;
        userCacheID = oldMo.userCacheID;
        pdf_url = oldMo.pdf_url;
        pdf_path = oldMo.pdf_path;
        totalPage = oldMo.totalPage;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }


    public int getAppType() {
        return appType;
    }

    @Override
    public String toString() {
        // Shows only name, local_path and background_img_url.
        return "room name=" + name + " local_path=" + local_path + "  background_img_ur=l" + background_img_url;
    }

    public String getBackground_img_url() {
        return background_img_url;
    }

    public void setBackground_img_url(String background_img_url) {
        this.background_img_url = background_img_url;
    }

    /**
     * Parameters follow the Parcel order, with totalPage first, so a call can mirror writeToParcel
     * field by field.
     */
    public WeikeMo(int totalPage, long id, int pushStatus, int appType, int imgID, int videoID, long local_time,
                   long duration, String background_img_url, String name,
                   String local_path, String local_wb_path, String local_wb_png_path, String temp_img_url,
                   String temp_video_url, int paper_type, long userCacheID, String pdf_url, String pdf_path) {
        this.totalPage = totalPage;
        this.id = id;
        this.pushStatus = pushStatus;
        this.appType = appType;
        this.imgID = imgID;
        this.videoID = videoID;
        this.local_time = local_time;
        this.duration = duration;
        this.background_img_url = background_img_url;
        this.name = name;
        this.local_path = local_path;
        this.local_wb_path = local_wb_path;
        this.local_wb_png_path = local_wb_png_path;
        this.temp_img_url = temp_img_url;
        this.temp_video_url = temp_video_url;
        this.paper_type = paper_type;
        this.userCacheID = userCacheID;
        this.pdf_url = pdf_url;
        this.pdf_path = pdf_path;
    }

    public void setLocal_wb_png_path(String local_wb_png_path) {
        this.local_wb_png_path = local_wb_png_path;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // totalPage goes first, and the Parcel constructor relies on this exact sequence of
        // nineteen values.
        dest.writeInt(this.totalPage);
        dest.writeLong(this.id);
        dest.writeInt(this.pushStatus);
        dest.writeInt(this.appType);
        dest.writeInt(this.imgID);
        dest.writeInt(this.videoID);
        dest.writeLong(this.local_time);
        dest.writeLong(this.duration);
        dest.writeString(this.background_img_url);
        dest.writeString(this.name);
        dest.writeString(this.local_path);
        dest.writeString(this.local_wb_path);
        dest.writeString(this.local_wb_png_path);
        dest.writeString(this.temp_img_url);
        dest.writeString(this.temp_video_url);
        dest.writeInt(this.paper_type);
        dest.writeLong(this.userCacheID);
        dest.writeString(this.pdf_url);
        dest.writeString(this.pdf_path);
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public long getLocal_time() {
        return local_time;
    }

    public void setLocal_time(long local_time) {
        this.local_time = local_time;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getLocal_wb_path() {
        return local_wb_path;
    }

    public String getLocal_wb_png_path() {
        return local_wb_png_path;
    }

    public void setLocal_wb_path(String local_wb_path) {
        this.local_wb_path = local_wb_path;
    }

    public String getTemp_img_url() {
        return temp_img_url;
    }

    public void setTemp_img_url(String temp_img_url) {
        this.temp_img_url = temp_img_url;
    }

    public String getTemp_video_url() {
        return temp_video_url;
    }

    public void setTemp_video_url(String temp_video_url) {
        this.temp_video_url = temp_video_url;
    }

    public int getPaper_type() {
        return paper_type;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild objects and arrays from a
     * Parcel.
     */
    public static final Creator<WeikeMo> CREATOR = new Creator<WeikeMo>() {
        @Override
        public WeikeMo createFromParcel(Parcel source) {
            return new WeikeMo(source);
        }

        @Override
        public WeikeMo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcelable contract
            // expects.
            return new WeikeMo[size];
        }
    };

    public long getUserCacheID() {
        return userCacheID;
    }

    public void setUserCacheID(long userCacheID) {
        this.userCacheID = userCacheID;
    }
}
