package net.garrimex.utils;

import android.util.Log;

public final class GarriMexLog {
    private static final String TAG = "GarriMex";

    private GarriMexLog() {}

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void json(String title, String requestBody, String headers, String responseBody) {
        Log.d(TAG, title + "\nheaders: " + headers + "\nrequest: " + requestBody + "\nresponse: " + responseBody);
    }
}
