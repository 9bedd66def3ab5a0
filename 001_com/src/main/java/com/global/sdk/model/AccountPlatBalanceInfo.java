package com.global.sdk.model;

/**
 * The user's platform balance and VIP level (action user.get_balance).
 */
public class AccountPlatBalanceInfo {
    public boolean status;
    public String errortext;
    private String vip_level;
    private String promote_coins;
    private String promote_coins_text;

    public String getVipLevel() {
        return vip_level;
    }

    public String getPromote_coins() {
        return promote_coins;
    }

    public String getPromote_coins_text() {
        return promote_coins_text;
    }
}
