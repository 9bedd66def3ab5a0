package com.global.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.global.sdk.GMSDK;

/**
 * The SDK's preferences, kept in the application's "gm_sdk" file.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "gm_sdk";

    private static SharedPreferences prefs() {
        return GMSDK.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
