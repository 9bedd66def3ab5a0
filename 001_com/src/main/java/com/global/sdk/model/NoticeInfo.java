package com.global.sdk.model;

/**
 * Game notices (action system.get_game_notice) shown before login, before and after pay.
 */
public class NoticeInfo {
    private String before_login_notice;
    private String before_pay_notice;
    private String after_pay_notice;

    public String getBefore_login_notice() {
        return before_login_notice;
    }

    public void setBefore_login_notice(String before_login_notice) {
        this.before_login_notice = before_login_notice;
    }

    public String getBefore_pay_notice() {
        return before_pay_notice;
    }

    public void setBefore_pay_notice(String before_pay_notice) {
        this.before_pay_notice = before_pay_notice;
    }

    public String getAfter_pay_notice() {
        return after_pay_notice;
    }

    public void setAfter_pay_notice(String after_pay_notice) {
        this.after_pay_notice = after_pay_notice;
    }
}
