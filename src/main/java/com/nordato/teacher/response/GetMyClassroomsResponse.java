/*
 * Carries three top-level strings (Flag, Count, Desc) plus a list of ListsBean entries, each with
 * eight String and four int values. All members are plain getters and setters that store or return
 * a field as given, with no checks or conversion. Unset strings and the list read as null, and
 * unset ints read as 0.
 */
package com.nordato.teacher.response;

import java.util.List;

public class GetMyClassroomsResponse {

    private String Flag;
    /**
     * Count is text and is not kept in step with Lists, so any numeric use needs parsing and the
     * value may differ from the list size.
     */
    private String Count;
    private String Desc;
    /**
     * getLists returns the list itself, not a copy, so callers share it with this object.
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

    /**
     * Static nested type, so entries can be built without an outer GetMyClassroomsResponse
     * instance.
     */
    public static class ListsBean {

        /**
         * roomID, roomIDDF and ABCRoomID are three separate String identifiers; nothing here links
         * them or checks them against each other.
         */
        private String roomID;
        private String roomIDDF;
        private String ABCRoomID;
        private String RoomName;
        private String schoolName;
        /**
         * stuCount, hwCount, rPublic and rType are ints, so an unset value reads as 0 and can't be
         * told apart from a real 0.
         */
        private int stuCount;
        private String jGroupID;
        private String Grade;
        private String Subject;
        private int rPublic;
        private int hwCount;
        private int rType;

        public String getRoomID() {
            return roomID;
        }

        public void setRoomID(String roomID) {
            this.roomID = roomID;
        }

        public String getRoomIDDF() {
            return roomIDDF;
        }

        public void setRoomIDDF(String roomIDDF) {
            this.roomIDDF = roomIDDF;
        }

        public String getABCRoomID() {
            return ABCRoomID;
        }

        public void setABCRoomID(String ABCRoomID) {
            this.ABCRoomID = ABCRoomID;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getStuCount() {
            return stuCount;
        }

        public void setStuCount(int stuCount) {
            this.stuCount = stuCount;
        }

        public String getJGroupID() {
            return jGroupID;
        }

        public void setJGroupID(String jGroupID) {
            this.jGroupID = jGroupID;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public int getRPublic() {
            return rPublic;
        }

        public void setRPublic(int rPublic) {
            this.rPublic = rPublic;
        }

        public int getHwCount() {
            return hwCount;
        }

        public void setHwCount(int hwCount) {
            this.hwCount = hwCount;
        }

        public int getRType() {
            return rType;
        }

        public void setRType(int rType) {
            this.rType = rType;
        }
    }
}
