package com.global.sdk.model;

/**
 * The Facebook user signed in for login or bind.
 */
public class FaceUserBean {
    private String token;
    private String uid;
    private String appid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
