/*
 * Wraps each SDK server call in a static method that posts a parameter map through HttpProxy and
 * adapts the reply to the caller's HttpRequestCallback. Most methods parse the reply as JSON and
 * use its boolean "status" to choose between onSuccess and onFail. Others forward either the raw
 * string or the object HttpProxy produced for the supplied class. Settings and game data from the
 * server are written into the shared Config singleton before the caller is notified. Several
 * methods require a non-null callback, and a few only log failures without answering the caller.
 */
package com.global.sdk.manager;

import android.content.Context;
import android.util.Log;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.NoticeInfo;
import com.global.sdk.model.SettingBean;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.util.GsonUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state except the log tag. Every method is static, and results reach the caller only
 * through the callback it passes in.
 */
class GameHttpPresenter {
    private static final String TAG = "GameHttpPresenter";

    /**
     * 获取系统配置信息
     *
     * @param param
     */
    static void doGetSysSetting(Map<String, String> param, final Class cls, final HttpRequestCallback callback) {
        // The cls argument goes to HttpProxy, but this handler ignores any built object. It
        // reparses the raw string into a JSONObject and also into a SettingBean.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Set just before the success callback runs. If that callback throws, the catch
                // then skips onFail, so the caller is never answered twice.
                boolean notified = false;
                try {
                    SDKLog.d(TAG, "doGetSysSetting_result：" + response);
                    JSONObject json = new JSONObject(response);
                    boolean status = json.getBoolean("status");
                    if (status) {
                        // Gson builds the SettingBean from the same body. Its fields are then
                        // copied into Config one setter at a time.
                        SettingBean info = GsonUtil.parseJsonWithGson(response, SettingBean.class);
                        // Config is written before the optional keys below are read. If one of
                        // those reads throws, these values stay stored even though the caller
                        // receives onFail.
                        Config.getInstance().setSetting(info);
                        Config.getInstance().setOnlyFastLogin(info.isEnable_try());
                        Config.getInstance().setShowAds(info.getEnable_ads());
                        Config.getInstance().setEnable_no_limit_pay(info.isEnable_no_limit_pay());
                        Config.getInstance().setGame_image_url(info.getGame_image_url());
                        Config.getInstance().setEnableRealName(info.getEnable_realname());
                        Config.getInstance().setOverSeaIp(info.getEnable_ip());
                        Config.getInstance().setOnlineCustomer(info.getEnable_customer());
                        String enable_payment = info.getEnable_payment();
                        Config.getInstance().setmPayment(enable_payment);
                        Config.getInstance().setEnable_agreement_popup(info.isEnable_agreement_popup());
                        // getString throws when "login_type" is missing. That lands in the catch
                        // below, which calls onFail.
                        String login_types = json.getString("login_type");
                        // "fast" is always appended to the server list. For example, "google" is
                        // stored as "google,fast", and an empty value is stored as ",fast".
                        Config.getInstance().setSettingLoginType(login_types+",fast");

                        // A missing "share_type" key throws from getString into the catch. Only a
                        // present but empty value selects "0".
                        if(json.getString("share_type") != null &&
                                !json.getString("share_type").equals("")){
                            // Both names give "1", for example with "twitter,facebook". Only
                            // "twitter" gives "2", and only "facebook" gives "3". A non-empty
                            // value naming neither leaves the previous share type unchanged.
                            if(json.getString("share_type").contains("twitter") &&
                                    json.getString("share_type").contains("facebook")){
                                Config.getInstance().setSettingShareType("1");
                            }else if(json.getString("share_type").contains("twitter")){
                                Config.getInstance().setSettingShareType("2");
                            }else if(json.getString("share_type").contains("facebook")){
                                Config.getInstance().setSettingShareType("3");
                            }
                        }else{
                            Config.getInstance().setSettingShareType("0");
                        }

                        // A non-empty "enable_ads" value is stored verbatim as the ad type, and an
                        // empty one stores "adClosed". A missing key throws into the catch, like
                        // share_type.
                        if(json.getString("enable_ads") != null &&
                                !json.getString("enable_ads").equals("")){
                            Config.getInstance().setSettingAdType(json.getString("enable_ads"));
                        }else{
                            Config.getInstance().setSettingAdType("adClosed");
                        }

                        if(callback != null){
                            notified = true;
                            // The payload is an empty string, so callers read the settings from
                            // Config instead.
                            callback.onSuccess("");
                        }
                    }else {
                        if(callback != null){
                            // A false status gives onFail with an empty message. Nothing from the
                            // body is passed on.
                            callback.onFail("");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or missing-key error ends here. It is logged and, if the caller
                    // has not been answered yet, the callback gets onFail.
                    Log.e(TAG, "e" + e.getMessage());
                    if (!notified && callback != null) {
                        callback.onFail("");
                    }
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.d(TAG, "doGetSysSetting_failed：" + error);
                if(callback != null){
                    // A transport failure passes its error text through unchanged, unlike the
                    // parse path, which sends "".
                    callback.onFail(error);
                }
            }
        });
    }


    /**
     * 系统登录回调
     *
     * @param param
     */
    static void doAuthLogin(Map<String, String> param, final HttpRequestCallback callback) {
        // Passes null as the class because only the raw JSON string is used.
        HttpProxy.post(param, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "doAuthLogin_result：" + response);
                    JSONObject json = new JSONObject(response);
                    boolean status = json.getBoolean("status");
                    // On success the raw response is forwarded unchanged. A false status does not
                    // reach here: HttpProxy hands it to onFail.
                    if (status) {
                        if(callback != null){
                            callback.onSuccess(response);
                        }

                    }
                } catch (Exception e) {
                    // A parse error or missing "status" is only logged, and the caller gets no
                    // callback. A false status also triggers no callback from this handler.
                    Log.e(TAG, "e" + e.getMessage());
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.d(TAG, "doAuthLogin_result_failed：" + error);
                if(callback != null){
                    // The error text is dropped, and the caller always receives an empty string.
                    callback.onFail("");
                }
            }
        });
    }


    /**
     * 获取系统消息
     *
     * @param param
     */
    static void doGetNoticeSetting(Map<String, String> param, final HttpRequestCallback callback) {
        HttpProxy.post(param, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Created before parsing so the three notice strings can be filled and then
                // delivered as one object through onSuccessObj.
                NoticeInfo info = new NoticeInfo();
                try {
                    SDKLog.d(TAG, "doGetNoticeSetting_result：" + response);
                    JSONObject json = new JSONObject(response);
                    boolean status = json.getBoolean("status");
                    if (status) {
                        // getJSONObject throws when "notice" is absent rather than returning null.
                        // That case and any missing inner key end in the catch with no callback.
                        JSONObject noticeObject = json.getJSONObject("notice");
                        if (noticeObject != null) {
                            info.setBefore_login_notice(noticeObject.getString("before_login"));
                            info.setBefore_pay_notice(noticeObject.getString("before_pay"));
                            info.setAfter_pay_notice(noticeObject.getString("after_pay"));
                            if(callback != null){
                                // Delivered through onSuccessObj, not onSuccess, so the caller
                                // must override that method to receive it.
                                callback.onSuccessObj(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e" + e.getMessage());
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.d(TAG, "doGetNoticeSetting_failed：" + error);
                if(callback != null){
                    callback.onFail("");
                }
            }
        });
    }

    /**
     * 创建游戏订单
     */
    static void doCreatOrder(final Context activity, Map<String, String> param, final Class cls, final HttpRequestCallback callback) {
        // The callback is used without a null check, so callers must pass one. The activity
        // context is used only to look up the failure message string.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "result：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        callback.onSuccess(response);
                    } else {
                        // A false status forwards the server's "errortext". If that key is absent,
                        // getString throws, and the catch shows a toast without notifying the
                        // caller.
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    // The message is read from the passed context's resources but shown on
                    // GMSDK.getActivity(). The caller receives no callback on this path.
                    ToastHelper.toast(GMSDK.getActivity(), activity.getResources().getString(R.string.gm_order_creat_failed));
                    SDKLog.e(TAG, "activite error...1", e);
                }
            }

            @Override
            public void onFail(String error) {
                // Runs the base class's onFail before forwarding the error to the caller.
                super.onFail(error);
                callback.onFail(error);
            }
        });
    }

    /**
     * Same success handling as doCreatOrder. On a transport failure it also shows the order-failed
     * toast and logs, after notifying the caller and without calling super.
     */
    static void doCreatOrder2(final Context activity, Map<String, String> param, final Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "result："+ response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status){
                        callback.onSuccess(response);
                    }else {

                        callback.onFail(jsonObject.getString("errortext"));

                    }
                } catch (Exception e) {
                    ToastHelper.toast(GMSDK.getActivity(),activity.getResources().getString(R.string.gm_order_creat_failed));
                    SDKLog.e(TAG, "activite error...",e);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
                ToastHelper.toast(GMSDK.getActivity(),activity.getResources().getString(R.string.gm_order_creat_failed));
                SDKLog.e(TAG, "activite error..."+error);
            }
        });
    }


    /**
     * 获取游戏包地址
     */
    static void doGetGameUrl(final Map<String, String> param, final Class cls, final HttpRequestCallback callback) {
        // Only onSuccessObj is overridden, so this relies on HttpProxy building an instance of cls
        // from the reply.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object info) {
                SDKLog.d(TAG, "doGetGameURL result："+ info);
                // The cast requires cls to produce a GameBean. Any other type throws
                // ClassCastException here.
                GameBean bean = (GameBean) info;
                Config.getInstance().setmGame(bean);
                if(callback != null){
                    // The whole bean is kept in Config, but the caller is given only its download
                    // URL string.
                    callback.onSuccess(bean.getDown_url());
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "activite error..."+error);
                if(callback != null){
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 身份证上传和验证
     *
     * @param param
     */
    static void doRealNameCheck(String url, Map<String, String> param, Class cls, final HttpRequestCallback callback) {

        // Uses postnew with an explicit URL, unlike most methods here, which post only the map.
        HttpProxy.postnew(url, param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The "real_auth" event fires on every successful HTTP reply, before the body is
                // checked, so rejected checks are counted too.
                AfFbEvent.doEventNew("real_auth", "real_auth", "real_auth", null);
                SDKLog.e(TAG, "doRealNameCheck onSuccess " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Reading "message" comes first. If it is absent, the JSONException path sends
                    // the whole body to onFail before "data" is looked at.
                    SDKLog.e(TAG, "message" + jsonObject.getString("message"));
                    if (jsonObject.has("data")) {
                        // "data" is read as a string and parsed again as a separate JSON object.
                        // If "data" is absent, the whole response goes to onFail.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        // Only an "info_updated" value of true counts as success. For example,
                        // {"data":"{\"info_updated\":false}"} goes to onFail with the full
                        // response.
                        if (dataObject.getBoolean("info_updated"))
                        {
                            if(callback != null){
                                callback.onSuccess(response);
                            }
                        }else {

                            if(callback != null){
                                callback.onFail(response);
                            }
                        }
                    } else if (callback != null) {
                        callback.onFail(response);
                    }
                } catch (JSONException e) {
                    if(callback != null){
                        callback.onFail(response);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doRealNameCheck fail " + error);
                if(callback != null){
                    callback.onFail(error);
                }
            }
        });
    }


    /**
     * 支付后向服务端提交数据 进行验证
     *
     * @param url
     * @param param
     * @param callback
     */
    static void doPostPaySucc(String url, Map<String, String> param, Class cls, final HttpRequestCallback callback) {
        // Posts to an explicit URL. Both outcomes carry the full response body, so callers can
        // read server fields even on failure.
        HttpProxy.post(url, param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                SDKLog.e(TAG, "doPostPaySucc OnResponse " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isstatus = jsonObject.getBoolean("status");
                    if (isstatus) {
                        if(callback != null){
                            callback.onSuccess(response);
                        }
                    } else {

                        if(callback != null){
                            // A false status passes the entire body as the failure text.
                            callback.onFail(response);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing "status" is also reported as a failure with
                    // the raw body.
                    if(callback != null){
                        callback.onFail(response);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                if(callback != null){
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 订单修复
     *
     * @param url
     * @param param
     * @param callback
     */
    static void doOrderRepair(String url, Map<String, String> param, Class cls, final HttpRequestCallback callback) {
        // Does no parsing. Any HTTP success is forwarded as success whatever the body says.
        HttpProxy.post(url, param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                SDKLog.e(TAG, "doOrderRepair OnResponse " + response);
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doOrderRepair onFail " + error);
                if(callback != null){
                    callback.onFail(error);
                }
            }
        });

    }

    /**
     * 上报角色
     *
     * @param param
     * @param callback
     */
    static void doUpadateRole(Map<String, String> param, Class cls, final  HttpRequestCallback callback) {
        // Pure pass-through that requires a non-null callback.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * paypal
     *
     * @param url
     * @param param
     */
    static void doPaypalUpData(String url, Map<String, String> param, Class cls, final  HttpRequestCallback callback) {
        HttpProxy.post(url, param, cls, new HttpRequestCallback() {
            // The callback is used unchecked, so it must be non-null.
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "doPaypalUpData result：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    // A true status reaches the caller's onSuccess. A false status or a network
                    // failure reaches its onFail, and a parse error is only logged.
                    if (status){
                        callback.onSuccess(response);
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "doPaypalUpData error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doPaypalUpData error..." + error);
                callback.onFail(error);
            }
        });
    }

    /**
     * paypal创建订单
     *
     * @param param
     */
    static void getPayPalToken(Map<String, String> param, Class cls, final  HttpRequestCallback callback) {
        // Same shape as doPaypalUpData, including the shared log text.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "doPaypalUpData result：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status){
                        callback.onSuccess(response);
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "doPaypalUpData error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doPaypalUpData error..." + error);
                callback.onFail(error);
            }
        });
    }

    /**
     * book
     *
     * @param param
     */
    static void doBookCreate(Map<String, String> param, Class cls, final  HttpRequestCallback callback) {
        // Besides logging under a "doUpadateRole" label, this requires a non-null callback
        // whenever status is true.
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SDKLog.d(TAG, "doUpadateRole result：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // Success is reported with an empty string, so the response body is not
                        // passed to the caller.
                        callback.onSuccess("");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            // A transport failure is only logged, and the caller is never told.
            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "activite error..."+error);
            }
        });
    }

    /**
     * Fire-and-forget post: both outcomes are ignored, and the caller gets no result.
     */
    static void doNeedNotResult(final Map<String, String> param) {
        HttpProxy.post(param, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Forwards only the object HttpProxy built from cls. Failures are ignored, so the caller hears
     * nothing when the request fails.
     */
    static void getShareInfo(Map<String, String> param, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                callback.onSuccessObj(obj);



            }

            @Override
            public void onFail(String error) {

            }
        });


    }


    /**
     * Pure pass-through of the result string and error, requiring a non-null callback. doCheckCode
     * below has the same shape.
     */
    static void doSendCode(Map<String, String> param, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    static void doCheckCode(Map<String, String> param, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(param, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Forwards the object built from cls through onSuccessObj. translationText2Game below has the
     * same shape.
     */
    static void getPurchaseList(Map<String, String> map, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(map, cls, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                callback.onSuccessObj(obj);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    static void translationText2Game(Map<String, String> map, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(map, cls, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                callback.onSuccessObj(obj);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Forwards the raw result string unchanged. getPriceSwitch below has the same shape.
     */
    static void gameLocalConfig(Map<String, String> map, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(map, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    static void getPriceSwitch(Map<String, String> map, Class cls, final HttpRequestCallback callback) {
        HttpProxy.post(map, cls, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Fire-and-forget: the token map is posted and both outcomes are ignored.
     */
    static void pushFcmToken(Map<String, String> params)
    {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // nothing
            }

            @Override
            public void onFail(String error) {

            }
        });
    }
}
