/*
 * Holds one page of recharge records with the usual Flag, Desc and total Count, plus the records
 * in Lists, through getters and setters only.
 */
package com.nordato.teacher.response;

import java.util.List;

/**
 * GetSysMsg.ashx with t "1": the credit recharge records, 15 a page.
 */
public class GetSysMsg1Response {

    private String Flag;
    private String Desc;
    /**
     * Total record count as text; 31 records at 15 a page make 3 pages.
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

    /** One recharge: what it was, the credits added and when. */
    public static class ListsBean {

        private String ID;
        private String Title;
        /**
         * The credit amount is a string, so summing records means parsing each one first.
         */
        private String Amount;
        /**
         * Stored as text in whatever form the reply gives.
         */
        private String CreateTime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
