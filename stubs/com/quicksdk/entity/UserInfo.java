/*
 * Stand-in for QuickSDK's UserInfo (com.quicksdk.entity): the signed-in channel user.
 */
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String userName;
    private String token;

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Unlike QuickSDK's UserInfo, this stub has no getToken.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
