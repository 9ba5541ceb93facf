package com.nordato.teacher.response;

import java.util.List;

/**
 * Holds a list reply: Flag, Desc, a Count kept as a string, and a list of ListsBean entries.
 * Nothing here ties Count to the size of Lists, so callers that need the entry count should use
 * the list itself.
 */
public class GetAListsResponse {

    private String Flag;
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

    /**
     * setLists keeps the caller's list, and getLists returns that same reference, so changes made
     * through either are shared.
     */
    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    /**
     * One entry of the list, made of seven strings. The accessors getMContent and getAFlag map to
     * the fields mContent and aFlag.
     */
    public static class ListsBean {

        private String ID;
        private String logo;
        private String nickname;
        private String mContent;
        private String createtime;
        /**
         * pics is a single string rather than a list; any splitting of its contents is left to
         * callers.
         */
        private String pics;
        private String aFlag;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMContent() {
            return mContent;
        }

        public void setMContent(String mContent) {
            this.mContent = mContent;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getAFlag() {
            return aFlag;
        }

        public void setAFlag(String aFlag) {
            this.aFlag = aFlag;
        }
    }
}
