package com.global.sdk.mycard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;

/**
 * MyCard payment: opens the store-payment SDK's pay screen (tw.com.beltetia.paymentsdk.PSDKActivity) with the
 * order's AuthCode; its result comes back through GMSDK.onActivityResult and is posted to the order's return URL.
 */
public class MyCardPay {
    private static final String TAG = "MyCardPay";
    public static final int REQUEST_CODE = 9001;
    private static final String PAY_ACTIVITY = "tw.com.beltetia.paymentsdk.PSDKActivity";
    private static MyCardPay mInstance;
    private String facReturnUrl;

    public static synchronized MyCardPay getInstance() {
        if (mInstance == null) {
            mInstance = new MyCardPay();
        }
        return mInstance;
    }

    public void doMyCardPay(String authCode, String facReturnUrl) {
        this.facReturnUrl = facReturnUrl;
        Activity activity = GMSDK.getActivity();
        Intent intent = new Intent();
        intent.setClassName(activity, PAY_ACTIVITY);
        intent.putExtra("AuthCode", authCode);
        intent.putExtra("isTest", ConfigManager.getInstance().autoTestStatus());
        SDKLog.d(TAG, "MyCard pay " + authCode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The pay screen's result: paid → the result goes to the return URL (or the order's notify URL); else 201.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String url = facReturnUrl;
            if (TextUtils.isEmpty(url) && Config.getInstance().getmPayInfo() != null) {
                url = Config.getInstance().getmPayInfo().getNotify_url();
            }
            GameHttpManager.doPostPaySucc(url, data.getStringExtra("PaySdkResult"));
        } else {
            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_CANCEL, "pay cancel");
        }
    }
}
