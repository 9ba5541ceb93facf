/*
 * Holds one page of recorded class replays: Flag and Desc for the outcome, the total Count, and
 * the page's items in Lists. Each field has a plain getter and setter, with no other logic.
 */
package com.nordato.teacher.response;

import java.util.List;

/**
 * Recorded live classes (课堂回顾), 20 per page. Count is the total as a decimal string.
 */
public class GetPlayBacksResponse {

    private String Flag;
    /**
     * Kept as text, so callers parse it; at 20 per page, a Count of "45" spans 3 pages, the last
     * holding 5.
     */
    private String Count;
    private String Desc;
    private List<ListsBean> Lists;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public List<ListsBean> getLists() {
        return Lists;
    }

    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    public static class ListsBean {

        /**
         * Numeric here, unlike the string IDs of the system-message items; left unset it reads 0.
         */
        private int ID;
        private String Title;
        /** The video address; empty when the recording is not playable. */
        private String Url;
        /**
         * StartTime and Duration are plain strings, held as received with no parsing.
         */
        private String StartTime;
        private String Duration;
        /** Cover picture URL. */
        private String Logo;
        /**
         * The summary text; capitalised, the name is a legal identifier rather than the abstract
         * keyword.
         */
        private String Abstract;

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

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getAbstract() {
            return Abstract;
        }

        public void setAbstract(String Abstract) {
            this.Abstract = Abstract;
        }
    }
}
