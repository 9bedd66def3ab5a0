package com.global.sdk.util;

import android.content.Context;

import com.gm88.gmutils.ToastHelper;

public class ToastUtil {

    public static void toast(Context context, String msg) {
        ToastHelper.toast(context, msg);
    }
}
