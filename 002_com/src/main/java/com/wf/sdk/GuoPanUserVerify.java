/*
 * Holds the game uin, token, user id and user name for a channel login check; the constructor
 * takes them in that order, not field order.
 */
package com.wf.sdk;

import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;

/**
 * 渠道用户登入验证请求
 */

public class GuoPanUserVerify extends BaseChannelUserVerifyRequestData {

    private String userId;
    private String userName;
    private String gameUin;
    private String token;

    public GuoPanUserVerify(String gameUin, String token, String userId, String userName) {
        this.gameUin = gameUin;
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }
}
