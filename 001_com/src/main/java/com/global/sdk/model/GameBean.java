package com.global.sdk.model;

/**
 * Game info (action game.info): down_url is the game's start URL, carrying the user's accessToken.
 */
public class GameBean {
    private String down_url;

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
