package com.gm88.gmutils;

import android.net.Uri;

import java.util.Map;

/**
 * Request helpers: the URL a parameter map stands for (for logs) and a dump of the map.
 */
public class UCommUtil {
    private static final String TAG = "UCommUtil";

    public static String buildUrl(String base, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(base == null ? "" : base).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void testMapInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            SDKLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }
}
