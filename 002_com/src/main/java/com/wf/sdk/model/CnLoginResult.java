package com.wf.sdk.model;

/** The SDK server's answer to a channel login. */
public class CnLoginResult {
    private String uid;
    private String token;
    private String gameId;
    private String channel;
    private int age;
    private int identityStatus;
    private boolean bindPhone;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannel() {
        return channel;
    }

    public int getAge() {
        return age;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
