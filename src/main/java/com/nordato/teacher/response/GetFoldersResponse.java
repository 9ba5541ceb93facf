/*
 * Carries four top-level strings (Flag, Count, Desc, upID) and a list of ListsBean entries, each
 * entry holding two int and six String values. Every member is a plain getter or setter that
 * stores or returns its field unchanged, with no checks, copies or defaults. Fields never set stay
 * null for strings and the list, and 0 for ints.
 */
package com.nordato.teacher.response;

import java.util.List;

public class GetFoldersResponse {

    private String Flag;
    /**
     * Count is a String kept apart from Lists: setting either never changes the other, so callers
     * that need a number must parse it and cannot assume it equals Lists.size().
     */
    private String Count;
    private String Desc;
    private String upID;
    /**
     * getLists returns this same reference, so edits made through it change the list held here; it
     * stays null until setLists is called.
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

    public String getUpID() {
        return upID;
    }

    public void setUpID(String upID) {
        this.upID = upID;
    }

    public List<ListsBean> getLists() {
        return Lists;
    }

    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    public static class ListsBean {

        /**
         * ID and fType are ints, so an unset value reads as 0 and looks the same as a real 0.
         */
        private int ID;
        private String fName;
        private String t;
        private String icon;
        private String CreateTime;
        private String aliFName;
        private String sltFlag;
        private int fType;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getAliFName() {
            return aliFName;
        }

        public void setAliFName(String aliFName) {
            this.aliFName = aliFName;
        }

        public String getSltFlag() {
            return sltFlag;
        }

        public void setSltFlag(String sltFlag) {
            this.sltFlag = sltFlag;
        }

        public int getFType() {
            return fType;
        }

        public void setFType(int fType) {
            this.fType = fType;
        }
    }
}
