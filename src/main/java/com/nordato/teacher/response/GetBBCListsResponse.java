package com.nordato.teacher.response;

import java.util.List;

/**
 * Holds a list reply: Flag, Desc, a Count kept as a string, and ListsBean entries with three
 * strings each. As in the other list replies, Count is not checked against the list size.
 */
public class GetBBCListsResponse {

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
     * setLists and getLists share one list reference with the caller rather than a copy.
     */
    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    /**
     * One entry made of three strings: ID, mContent exposed through getMContent, and createtime.
     */
    public static class ListsBean {

        private String ID;
        private String mContent;
        private String createtime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMContent() {
            return mContent;
        }

        public void setMContent(String mContent) {
            this.mContent = mContent;
        }

        /**
         * createtime is returned as stored, with no date parsing.
         */
        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
