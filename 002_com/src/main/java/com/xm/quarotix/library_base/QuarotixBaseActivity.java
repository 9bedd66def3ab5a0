package com.xm.quarotix.library_base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.wf.sdk.CnMixSdk;
import com.wf.sdk.callback.IPayCallBack;
import com.wf.sdk.model.PayInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game activity's base: it makes the engine (nativeAndroid) and declares the hooks that the SDK
 * activity fills in; each default answers as a channel without the function.
 */
public class QuarotixBaseActivity extends Activity {
    private static final String TAG = "QuarotixBaseActivity";
    protected EgretNativeAndroid nativeAndroid;
    protected String mLocaleType;
    /** What pay reports to; the SDK activity sets it. */
    protected IPayCallBack payCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocaleType = getSharedPreferences("quarotix", Context.MODE_PRIVATE).getString("localeType", "");
        nativeAndroid = new EgretNativeAndroid(this);
    }

    protected void setExternalInterfaces() {
    }

    protected void plugin(String jsonArgs) {
        Log.d(TAG, "plugin not supported: " + jsonArgs);
    }

    /** Pay params from the game: {"productId", "productName", "price" (in cents)}. */
    protected void pay(String jsonArgs) {
        PayInfo payInfo = new PayInfo();
        try {
            JSONObject json = new JSONObject(jsonArgs);
            payInfo.setCpProductId(json.getString("productId"));
            payInfo.setCpProductName(json.optString("productName"));
            payInfo.setCpPrice(json.getString("price"));
        } catch (JSONException e) {
            payCallBack.onPayFail("-1", "bad pay params: " + e.getMessage());
            return;
        }
        CnMixSdk.getInstance().pay(payInfo, payCallBack);
    }

    protected void Login() {
    }

    protected void logout() {
    }

    protected boolean isSupportLogout() {
        return false;
    }

    protected boolean isSupportAccountCenter() {
        return false;
    }

    protected void showAccountCenter() {
    }

    protected boolean supportRealNameAuth() {
        return false;
    }

    protected void realName() {
    }

    protected int supportForum() {
        return -1;
    }

    protected void junmpToForum() {
    }

    protected void startDownLoad(String json) {
    }

    protected void loadAd(String json) {
    }

    protected void showAd(String json) {
    }

    protected boolean getAdStatus(String json) {
        return false;
    }

    protected void share(String json) {
    }

    protected JSONObject initBegin(String jsonArgs) {
        return new JSONObject();
    }

    public void setEvent(String jsonArgs) {
    }

    public void taStat(String jsonArgs) {
    }

    public void exit() {
        finish();
    }
}
