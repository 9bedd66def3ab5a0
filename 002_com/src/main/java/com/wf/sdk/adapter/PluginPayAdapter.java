package com.wf.sdk.adapter;

import android.content.Context;

import com.wf.sdk.model.PayInfo;

/** A channel's pay functions; AppPay builds the one the settings name. */
public class PluginPayAdapter {
    public void pay(PayInfo payInfo) {
    }

    public String getPurchaseSdkInfo(Context context) {
        return "";
    }
}
