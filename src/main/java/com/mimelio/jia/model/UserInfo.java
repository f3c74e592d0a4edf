/*
 * Holds one parent account's id, username, token and five boolean flags in public fields, and each
 * getter returns its field unchanged. Nothing here fills or checks the fields, so the strings stay
 * null and the flags false until other code assigns them.
 */
package com.mimelio.jia.model;

/**
 * 家长账号 (login / getMemberInfo data).
 */
public class UserInfo {

    public String id;
    public String username;
    public String token;
    public boolean msgDot;
    public boolean subIoSwitch;
    public boolean subInsSwitch;
    public boolean subBwSwitch;
    public boolean subBaSwitch;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public boolean isMsgDot() {
        return msgDot;
    }

    public boolean isSubIoSwitch() {
        return subIoSwitch;
    }

    public boolean isSubInsSwitch() {
        return subInsSwitch;
    }

    public boolean isSubBwSwitch() {
        return subBwSwitch;
    }

    public boolean isSubBaSwitch() {
        return subBaSwitch;
    }
}
