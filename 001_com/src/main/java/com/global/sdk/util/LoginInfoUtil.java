package com.global.sdk.util;

/**
 * The way the user last logged in: 0 guest, 1 google, 2 line, 3 facebook, 4 account, 5 twitter.
 */
public class LoginInfoUtil {
    private static final String KEY = "gm_last_login_type";
    private static final String[] NAMES = {"guest", "google", "line", "facebook", "account", "twitter"};
    /** The same types as the server names them (user.get_last_login_type). */
    private static final String[] SERVER_NAMES = {"fastlogin", "google", "line", "facebook", "login", "twitter"};

    public static void setLastLoginType(int type) {
        SharedPreferencesUtil.saveInt(KEY, type);
    }

    public static String getLastLoginTypeName() {
        int type = SharedPreferencesUtil.getInt(KEY, 0);
        return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
    }

    public static String getLastLoginTypeServerName() {
        int type = SharedPreferencesUtil.getInt(KEY, 0);
        return type >= 0 && type < SERVER_NAMES.length ? SERVER_NAMES[type] : SERVER_NAMES[0];
    }
}
