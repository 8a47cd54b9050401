package com.quicksdk.entity;

/**
 * Stand-in for the channel SDK's UserInfo: the account that the one playing the channel hands to
 * the login or switch notifier.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String token;

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
