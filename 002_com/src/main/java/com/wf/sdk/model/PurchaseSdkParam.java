package com.wf.sdk.model;

import android.content.Context;

import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.internal.CnSdkImpl;

import org.json.JSONException;
import org.json.JSONObject;

/** What the game passes to its server about the pay SDK in use (no secrets). */
public class PurchaseSdkParam {
    public static String getPurchaseSdkInfo(Context context, String paySdkName) {
        SdkConfig config = CnSdkImpl.getInstance().getSdkParams();
        JSONObject info = new JSONObject();
        try {
            info.put("paySdk", paySdkName);
            info.put("sdkAppId", config.getInt("SdkAppId"));
            info.put("subAppId", config.getInt("SubSdkAppId"));
            info.put("channelId", config.getInt("CurrChannel"));
            info.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
