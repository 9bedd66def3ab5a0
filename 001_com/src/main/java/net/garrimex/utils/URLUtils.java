package net.garrimex.utils;

import android.net.Uri;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class URLUtils {
    private URLUtils() {}

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The decoded query value, or "". */
    public static String getQueryParam(String url, String key) {
        String value = Uri.parse(url).getQueryParameter(key);
        return value == null ? "" : value;
    }
}
