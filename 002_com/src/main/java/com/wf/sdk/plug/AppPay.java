package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Context;

import com.wf.sdk.adapter.PluginPayAdapter;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.model.PayInfo;

/** Holds the channel's pay plugin (its class is named by the settings' PayPlugin). */
public class AppPay {
    private static AppPay instance;
    private PluginPayAdapter payPlugin;

    public static AppPay getInstance() {
        if (instance == null) {
            instance = new AppPay();
        }
        return instance;
    }

    public void init(Activity activity, String className) {
        try {
            payPlugin = (PluginPayAdapter) Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.iT("AppPay", "no pay plugin " + className + ": " + e);
            payPlugin = new PluginPayAdapter();
        }
    }

    public void pay(PayInfo payInfo) {
        payPlugin.pay(payInfo);
    }

    public String getPurchaseSdkInfo(Context context) {
        return payPlugin == null ? "" : payPlugin.getPurchaseSdkInfo(context);
    }
}
