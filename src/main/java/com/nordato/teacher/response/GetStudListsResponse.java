/*
 * Carries three top-level strings (Flag, Count, Desc) and a list of ListsBean entries, each with
 * two int and four String values. All members just store or return their field, with no checks;
 * unset strings and the list read as null, and unset ints read as 0.
 */
package com.nordato.teacher.response;

import java.util.List;

public class GetStudListsResponse {

    private String Flag;
    /**
     * Count is a String separate from Lists; nothing keeps it equal to the list size.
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
         * Each entry has both an int ID and a String studID; they are set independently and
         * nothing checks that they agree.
         */
        private int ID;
        private String studID;
        private String NickName;
        private String RoomName;
        private String Logo;
        /**
         * sumTimes is an int here, but SumTimes in GetMyInfoResponse is a String, so the two need
         * different handling.
         */
        private int sumTimes;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getStudID() {
            return studID;
        }

        public void setStudID(String studID) {
            this.studID = studID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public int getSumTimes() {
            return sumTimes;
        }

        public void setSumTimes(int sumTimes) {
            this.sumTimes = sumTimes;
        }
    }
}
