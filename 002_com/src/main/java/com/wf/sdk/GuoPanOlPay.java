/*
 * Payment adapter for the guopan channel: pay hands the PayInfo to the GuoPanOlSDK singleton,
 * getPurchaseSdkInfo looks up info under GuoPanOlSDK.PAY_SDK_NAME, and the constructor ignores its
 * Activity.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Context;

import com.wf.sdk.adapter.PluginPayAdapter;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.PurchaseSdkParam;

/**
 * 母包包含渠道商SDK的支付服务
 */
public class GuoPanOlPay extends PluginPayAdapter {

    public GuoPanOlPay(Activity activity) {

    }

    @Override
    public void pay(PayInfo purchaseInfo) {
        GuoPanOlSDK.getInstance().pay(purchaseInfo);
    }

    @Override
    public String getPurchaseSdkInfo(Context context) {
        return PurchaseSdkParam.getPurchaseSdkInfo(context, GuoPanOlSDK.PAY_SDK_NAME);
    }
}
