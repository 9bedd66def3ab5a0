package com.wf.sdk.utils;

import android.util.Log;

public class WFLogUtil {
    public static void iT(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
