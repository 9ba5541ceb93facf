/*
 * Plain holder for a reply with Flag, Desc, a total Count as a string and a list of message items.
 * Each field is reached through a getter and setter pair.
 */
package com.nordato.teacher.response;

import java.util.List;

/**
 * GetSysMsg.ashx with t "0": the teacher's system messages, 15 a page; with an ID, that one message.
 */
public class GetSysMsg0Response {

    private String Flag;
    private String Desc;
    /**
     * A string like the other counts; at 15 a page, a Count of "16" means 2 pages.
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

    /** One message. Viewed: "1" once opened, else "0". */
    public static class ListsBean {

        /**
         * IDs are strings here, unlike the int IDs of the video replies.
         */
        private String ID;
        /**
         * HeadPic and Content are stored as received; nothing here checks or trims them.
         */
        private String HeadPic;
        private String Title;
        private String Content;
        private String CreateTime;
        /**
         * Compare it as text, such as "1".equals(getViewed()); it is not a boolean.
         */
        private String Viewed;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getViewed() {
            return Viewed;
        }

        public void setViewed(String Viewed) {
            this.Viewed = Viewed;
        }
    }
}
