/*
 * Carries the micro-lecture list reply that WeiKeFragment reads: Flag "0" means success, "2" a
 * lost session, and any other value has Desc shown as a toast. On success Count is parsed as an
 * integer to size the paging, and Lists is appended to the grid.
 */
package com.nordato.teacher.response;

import java.util.List;

/**
 * One page (15 items) of micro-lectures. Count is the total, as a string.
 */
public class GetRECVideosResponse {

    private String Flag;
    private String Desc;
    /**
     * Read with Integer.parseInt, so it has to be a plain decimal; "31" means 3 pages of 15.
     */
    private String Count;
    private List<ListsBean> Lists;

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

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public List<ListsBean> getLists() {
        return Lists;
    }

    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    public static class ListsBean {

        /**
         * The int ID is turned into a decimal string for rename, delete, share and send.
         */
        private int ID;
        private String Title;
        /**
         * Cover URL; when it is null or empty the grid shows the default placeholder instead of
         * starting a Glide load.
         */
        private String HeadPic;
        /**
         * The playable address, handed to the player under "Vurl" and shared to WeChat as the
         * video link.
         */
        private String VURL;
        /**
         * Shown as-is in each row's time field, as CreateTime is in the date field.
         */
        private String Times;
        private String CreateTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public String getVURL() {
            return VURL;
        }

        public void setVURL(String VURL) {
            this.VURL = VURL;
        }

        public String getTimes() {
            return Times;
        }

        public void setTimes(String Times) {
            this.Times = Times;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
