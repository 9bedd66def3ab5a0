/*
 * Holds string constants shared across the SDK: analytics event names, login type identifiers, two
 * event type values and keys for stored preferences. Most are compile-time constants, which Java
 * inlines at each use, so reading them never loads this class. The preference keys built from
 * Config's game id are not constants. They are computed once, when the class is first initialized,
 * which happens when one of those fields is first read. Config must hold the game id by then,
 * because the keys keep that value for the rest of the process.
 */
package com.global.sdk.base;

public class EventInfo {
    /**
     * Most constants here carry their own field name as the value. The exceptions are GM_AFID,
     * GM_CHECKBOX_TIME, the LOGIN_TYPE_ group, the TYPE_ pair and the SP_ keys.
     */
    public static final String AF_ADMOB_ADS_REQUESTS = "AF_ADMOB_ADS_REQUESTS";
    public static final String AF_ADMOB_MATCHED_REQUESTS = "AF_ADMOB_MATCHED_REQUESTS";
    public static final String AF_ADMOB_REWARDED_COMPLETES = "AF_ADMOB_REWARDED_COMPLETES";
    public static final String AF_ADMOB_REWARDED_STARTS = "AF_ADMOB_REWARDED_STARTS";
    //INFO AF_FAN
    public static final String AF_FAN_ADS_REQUESTS = "AF_FAN_ADS_REQUESTS";
    public static final String AF_FAN_MATCHED_REQUESTS = "AF_FAN_MATCHED_REQUESTS";
    public static final String AF_FAN_REWARDED_COMPLETES = "AF_FAN_REWARDED_COMPLETES";
    public static final String CREATA_CHARACTER_WHOLE = "CREATA_CHARACTER_WHOLE";
    public static final String CS_EMAIL_BUTTON = "CS_EMAIL_BUTTON";
    public static final String CS_LEAVE_MESSAGE_BUTTON = "CS_LEAVE_MESSAGE_BUTTON";
    public static final String CS_MESSENGER_BUTTON = "CS_MESSENGER_BUTTON";
    public static final String CS_WHOLE = "CS_WHOLE";
    public static final String DEVICE_ACTIVATED = "DEVICE_ACTIVATED";
    //INFO FB_ADMOB
    public static final String FB_ADMOB_ADS_REQUESTS = "FB_ADMOB_ADS_REQUESTS";
    public static final String FB_ADMOB_MATCHED_REQUESTS = "FB_ADMOB_MATCHED_REQUESTS";
    public static final String FB_ADMOB_REWARDED_COMPLETES = "FB_ADMOB_REWARDED_COMPLETES";
    public static final String FB_ADMOB_REWARDED_STARTS = "FB_ADMOB_REWARDED_STARTS";
    //INFO FB_FAN
    public static final String FB_FAN_ADS_REQUESTS = "FB_FAN_ADS_REQUESTS";
    public static final String FB_FAN_MATCHED_REQUESTS = "FB_FAN_MATCHED_REQUESTS";
    public static final String FB_FAN_REWARDED_COMPLETES = "FB_FAN_REWARDED_COMPLETES";
    public static final String GAME_DOREADY_WHOLE = "GAME_DOREADY_WHOLE";
    public static final String GAME_MAIN_INTERFACE_WHOLE = "GAME_MAIN_INTERFACE_WHOLE";
    public static final String GET_REGISTRATION_SUCCESS = "GET_REGISTRATION_SUCCESS";
    public static final String GM_AFID = "af_id";
    public static final String GM_CHECKBOX_TIME = "gm_checkbox_time";
    public static final String GM_USER_UNIQUE_ID = "GM_USER_UNIQUE_ID";
    public static final String GOOGLEPLAY_INSTALL_SUCCESS = "GOOGLEPLAY_INSTALL_SUCCESS";
    /**
     * The login type values are short lowercase identifiers that do not always match the field
     * name: LOGIN_TYPE_BIND_EMAIL is "email" and LOGIN_TYPE_GM is "login".
     */
    public static final String LOGIN_TYPE_BIND_EMAIL = "email";
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_FAST = "fastlogin";

    public static final String LOGIN_TYPE_GM = "login";
    public static final String LOGIN_TYPE_GOOGLE = "google";

    public static final String LOGIN_TYPE_LINE = "line";
    public static final String LOGIN_TYPE_TWITTER = "twitter";
    public static final String NORMAL_LOGIN_CS_BUTTON = "NORMAL_LOGIN_CS_BUTTON";
    public static final String NORMAL_LOGIN_FACEBOOK_LOGIN_BUTTON = "NORMAL_LOGIN_FACEBOOK_LOGIN_BUTTON";
    public static final String NORMAL_LOGIN_GOOGLE_LOGIN_BUTTON = "NORMAL_LOGIN_GOOGLE_LOGIN_BUTTON";
    public static final String NORMAL_LOGIN_LINE_LOGIN_BUTTON = "NORMAL_LOGIN_LINE_LOGIN_BUTTON";
    public static final String NORMAL_LOGIN_TWITTER_LOGIN_BUTTON = "NORMAL_LOGIN_TWITTER_LOGIN_BUTTON";
    public static final String NORMAL_LOGIN_VISITOR_LOGIN_BUTTON = "NORMAL_LOGIN_VISITOR_LOGIN_BUTTON";
    public static final String NORMAL_LOGIN_WHOLE = "NORMAL_LOGIN_WHOLE";
    //INFO 系统广告加载状态
    public static final String SP_AD_IS_LOAD = "sp_ad_is_load";
    public static final String SP_AD_IS_LOAD_NEW = "sp_ad_is_load_new";
    /**
     * Each of these three keys is the prefix, an underscore and the game id, so a game id of 42
     * turns SP_ACCESS_SHOW into sp_access_show_42 and each game keeps separate values.
     */
    public static final String SP_ACCESS_SHOW = "sp_access_show_" + Config.getInstance().getGameId();
    public static final String SP_APP_LIVE_TIME = "sp_app_live_time_" + Config.getInstance().getGameId();
    public static final String SP_GAME_LIVE_TIME = "sp_game_live_time_" + Config.getInstance().getGameId();
    //INFO 每个游戏的RoleList信息
    public static final String SP_GAME_ROLE_LIST_INFO = "SP_GAME_ROLE_LIST_INFO" + Config.getInstance().getGameId();
    //INFO 事件埋点
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_WHOLE = "whole";
    public static final String VISITOR_LOGIN_CANCEL_BUTTON = "VISITOR_LOGIN_CANCEL_BUTTON";
    public static final String VISITOR_LOGIN_VISITOR_VISIT_BUTTON = "VISITOR_LOGIN_VISITOR_VISIT_BUTTON";
    public static final String VISITOR_LOGIN_WHOLE = "VISITOR_LOGIN_WHOLE";

}
