/*
 * Pairs two string values, newMsg and passed, which the constructor sets and which are exposed
 * both as public fields and through getters and setters.
 */
package com.nordato.teacher.bean;

public class XXNumBean {
    public String newMsg;
    public String passed;

    public XXNumBean(String newMsg, String passed) {
        this.newMsg = newMsg;
        this.passed = passed;
    }

    public String getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(String newMsg) {
        this.newMsg = newMsg;
    }

    public String getPassed() {
        return passed;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }
}
