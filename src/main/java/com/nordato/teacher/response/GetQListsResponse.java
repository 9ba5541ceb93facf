/*
 * Carries three top-level strings (Flag, Count, Desc) and a list of ListsBean entries, each
 * holding nine String values. Every member is a plain getter or setter with no checks or
 * conversions, so unset fields read as null.
 */
package com.nordato.teacher.response;

import java.util.List;

public class GetQListsResponse {

    private String Flag;
    /**
     * Count is text and is never updated from Lists, so callers must parse it and should not
     * expect it to match the list size.
     */
    private String Count;
    private String Desc;
    /**
     * getLists hands back the stored list itself, so edits made through it are seen by every
     * reader of this object.
     */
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
         * Unlike the entries in GetFoldersResponse and GetStudListsResponse, ID here is a String,
         * so it reads as null rather than 0 when unset and needs parsing for numeric use.
         */
        private String ID;
        private String logo;
        private String nickname;
        private String mContent;
        private String createtime;
        /**
         * pics is a single String, not a list, and this class does nothing to split or check it.
         */
        private String pics;
        private String ans;
        private String qFlag;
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

        public String getAns() {
            return ans;
        }

        public void setAns(String ans) {
            this.ans = ans;
        }

        public String getQFlag() {
            return qFlag;
        }

        public void setQFlag(String qFlag) {
            this.qFlag = qFlag;
        }

        public String getAFlag() {
            return aFlag;
        }

        public void setAFlag(String aFlag) {
            this.aFlag = aFlag;
        }
    }
}
