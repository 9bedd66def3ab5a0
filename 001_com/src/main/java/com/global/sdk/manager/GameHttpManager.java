/*
 * Assembles request parameter maps for the SDK's backend actions (login, settings, notices,
 * orders, payment confirmations, role updates, sharing, email captchas, translation, pricing,
 * event logs and device reports) and sends each one. Every method is static and builds a fresh
 * HashMap, except the doCreatOrder overload that fills a caller-supplied map; most set an "action"
 * key plus identity fields read from the Config and ConfigManager singletons, such as game id,
 * login token, ad id and promote name. The map then goes to a matching GameHttpPresenter method,
 * or straight to HttpProxy.post, usually after a debug log of the URL. The only shared state is
 * the static gmUrl. A few methods parse the JSON reply themselves and report through a
 * GlobalCallback or store the result in Config.
 */
package com.global.sdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.base.DeviceInfo;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.DeviceAccountInfo;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.ShareBean;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.util.AppUtils;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 游戏请求包装
 */

public class GameHttpManager {

    /**
     * Log tag set to the fully qualified class name, used by every SDKLog call here.
     */
    private static final String TAG = GameHttpManager.class.getName();

    /**
     * Read once, when the class is first loaded, so a host changed in ConfigManager afterwards is
     * not seen here. In this class it builds the debug log URLs and is the target passed to
     * doOrderRepair; pushFcmToken reads the host from ConfigManager again instead.
     */
    private static String gmUrl = ConfigManager.getInstance().getUrl_host();

    /**
     * 游戏本体登录
     *
     * @param params 参数
     */
    public static void doAuthLogin(Map<String, String> params, HttpRequestCallback callback) {

        // The caller's map is changed in place: release_id is added only when ConfigManager holds
        // a non-empty value, and an existing release_id key in params is overwritten. The other
        // login fields must already be in params, because no action key is added here.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getReleaseId())) {
            params.put("release_id", ConfigManager.getInstance().getReleaseId());
        }

        // Only logs the base URL joined with the query; the request itself is made by the
        // presenter call below.
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, params));
        GameHttpPresenter.doAuthLogin(params, callback);
    }

    /**
     * 获取系统设置
     */
    public static void doGetSysSetting(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same optional release_id rule as doAuthLogin: an empty or null release id leaves the key
        // out of the request.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getReleaseId())) {
            params.put("release_id", ConfigManager.getInstance().getReleaseId());
        }
        params.put("action", "system.get_settings");
        params.put("game_id", Config.getInstance().getGameId());
        // Language comes from GmHttpManager at call time, so the settings follow whatever language
        // is current when the request is built.
        params.put("lang", GmHttpManager.getLang());

        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, params));
        // The null second argument is passed unchanged to the presenter in place of a model class.
        GameHttpPresenter.doGetSysSetting(params, null, callback);
    }

    /**
     * 获取游戏公告
     */
    public static void doGetNoticeSetting(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same optional release_id handling as doGetSysSetting; the two requests differ only in
        // their action value.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getReleaseId())) {
            params.put("release_id", ConfigManager.getInstance().getReleaseId());
        }
        params.put("action", "system.get_game_notice");
        params.put("game_id", Config.getInstance().getGameId());
        params.put("lang", GmHttpManager.getLang());

        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, params));
        GameHttpPresenter.doGetNoticeSetting(params, callback);
    }

    /**
     * 创建订单
     */
    public static void doCreatOrder(Context context, String paymentCode, String notifyUrl,
                                    String itemName, String coins, String itemId, String developerInfo,
                                    String roleId, String serverId, HttpRequestCallback callback) {
        // Shortest overload: an empty payType and a useCoins of 0 mean the full overload leaves
        // out both pay_type and use_coins.
        doCreatOrder(context, paymentCode, "", 0, notifyUrl, itemName,
                coins, itemId, developerInfo, roleId, serverId, callback);
    }

    /**
     * 创建订单
     */
    public static void doCreatOrder(Context context, String paymentCode, String payType,
                                    String notifyUrl, String itemName, String coins, String itemId,
                                    String developerInfo, String roleId, String serverId, HttpRequestCallback callback) {
        // Forwards with useCoins 0, so use_coins is never sent from this path; pay_type is sent
        // only when payType is non-empty.
        doCreatOrder(context, paymentCode, payType, 0, notifyUrl, itemName, coins, itemId,
                developerInfo, roleId, serverId, callback);
    }

    /**
     * 创建订单
     */
    public static void doCreatOrder(Context context, String paymentCode, String payType, int useCoins,
                                    String notifyUrl, String itemName, String coins, String itemId,
                                    String developerInfo, String roleId, String serverId, HttpRequestCallback callback) {
        // Full order builder. It collects the order, role and identity fields into a new map and
        // sends them to the presenter with the order.create action.
        Map<String, String> param = new HashMap<>();
        param.put("action", "order.create");
        param.put("payment_code", paymentCode);
        // When no user is logged in, the token is an empty string rather than absent, and
        // getmUser() is not touched. The same pattern is used by most methods below.
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("coins", coins);
        param.put("notify_url", notifyUrl);
        param.put("developerinfo", developerInfo);
        param.put("game_id", Config.getInstance().getGameId());
        param.put("item_name", itemName);
        param.put("item_id", itemId);
        param.put("gaid", Config.getInstance().getAd());
        // Attribution fields: gaid is the ad id from Config and afid comes from GMSDK; both are
        // read at call time.
        param.put("afid", GMSDK.getAppsFlyerId());
        param.put("roleid", roleId);
        param.put("serverid", serverId);
        param.put("lang", GmHttpManager.getLang());
        // Zero means "not set" and the key is left out. For example, useCoins 50 adds use_coins
        // "50", while 0 sends no use_coins at all.
        if (useCoins != 0) {
            param.put("use_coins", String.valueOf(useCoins));
        }
        if (!TextUtils.isEmpty(payType)) {
            param.put("pay_type", payType);
        }
        param.put("promote", Config.getInstance().getPromoteName());
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        // Called on the finished map just before sending; the map itself is what the presenter
        // receives.
        UCommUtil.testMapInfo(param);
        GameHttpPresenter.doCreatOrder(context, param, null, callback);
    }

    /**
     * 创建订单
     */
    public static void doCreatOrder(Context context, Map<String, String> param,
                                    String paymentCode, String payType, int useCoins, String notifyUrl,
                                    String itemName, String coins, String itemId,
                                    String developerInfo, String roleId, String serverId, String zoneId,
                                    HttpRequestCallback callback) {

        // The caller's map is filled in place, and these puts overwrite any entries the caller
        // made under the same keys; keys the caller added under other names are sent as well.
        param.put("action", "order.create");
        param.put("payment_code", paymentCode);
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("coins", coins);
        param.put("notify_url", notifyUrl);
        param.put("developerinfo", developerInfo);
        param.put("game_id", Config.getInstance().getGameId());
        param.put("item_name", itemName);
        param.put("item_id", itemId);
        param.put("gaid", Config.getInstance().getAd());
        param.put("afid", GMSDK.getAppsFlyerId());
        param.put("roleid", roleId);
        param.put("serverid", serverId);
        param.put("lang", GmHttpManager.getLang());
        // This overload is the only order.create builder here that also sends zone_id.
        param.put("zone_id", zoneId);
        // Same rules as the other overload: use_coins only when non-zero, and pay_type only when
        // non-empty.
        if (useCoins != 0) {
            param.put("use_coins", String.valueOf(useCoins));
        }
        if (!TextUtils.isEmpty(payType)) {
            param.put("pay_type", payType);
        }
        param.put("promote", Config.getInstance().getPromoteName());
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        UCommUtil.testMapInfo(param);
        GameHttpPresenter.doCreatOrder(context, param, null, callback);

    }


    /**
     * 创建订单2
     */
    public static void doCreatOrder2(Context context, String itemId, String paymentCode, String notifyUrl,
                                     String itemName, String coins, String developerInfo,
                                     String roleId, String serverId, HttpRequestCallback callback) {
        // Variant order builder that never sends use_coins, pay_type or zone_id, and hands the map
        // to the presenter's doCreatOrder2 instead.
        Map<String, String> param = new HashMap<>();
        param.put("action", "order.create");
        param.put("payment_code", paymentCode);
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("coins", coins);
        param.put("notify_url", notifyUrl);
        param.put("developerinfo", developerInfo);
        param.put("game_id", Config.getInstance().getGameId());
        param.put("item_name", itemName);
        param.put("gaid", Config.getInstance().getAd());
        param.put("afid", GMSDK.getAppsFlyerId());
        param.put("roleid", roleId);
        param.put("serverid", serverId);
        param.put("item_id", itemId);
        param.put("lang", GmHttpManager.getLang());
        param.put("promote", Config.getInstance().getPromoteName());
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        GameHttpPresenter.doCreatOrder2(context, param, null, callback);

    }

    /**
     * 分享
     *
     * @param urlKey  分享key
     * @param tag     额外内容
     */
    public static void doGetShareURL(String urlKey, String tag, final GlobalCallback gbcallback) {
        // The game id goes under "id" here, as in doGetShareSource, doGetGameURL and getShareInfo,
        // rather than under "game_id".
        Map<String, String> param = new HashMap<>();
        param.put("action", "game.get_share_link");
        param.put("page_url", urlKey);
        param.put("id", Config.getInstance().getGameId());
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("ext_infos", tag);
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        // Sends directly through HttpProxy and reads the reply itself, turning it into a String
        // result for gbcallback.
        HttpProxy.post(param, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    SDKLog.d(TAG, "doGetShareURL result：" + jsonStr);
                    JSONObject jsonData = new JSONObject(jsonStr);
                    // Success requires a boolean "status" of true and a "share_link" string in the
                    // JSON. A false status reports a fixed message, while a missing key or
                    // non-JSON body throws and is reported with the exception message.
                    if (jsonData.getBoolean("status")) {
                        String link = jsonData.getString("share_link");
                        SDKLog.d(TAG, "link：" + link);
                        gbcallback.onSuccess(link);
                    } else {
                        // gbcallback is only reached from onSuccess. No onFail is overridden here,
                        // so gbcallback hears nothing when the request itself fails, and it must
                        // not be null.
                        gbcallback.onFailed("查询失败");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "activite error...", e);
                    gbcallback.onFailed(e.getMessage());
                }
            }
        });
    }

    public static void doGetShareSource(final GlobalCallback gbcallback) {
        Map<String, String> param = new HashMap<>();
        // Platform is fixed to "AndroidOS", device is the build brand and device_no is the ad id.
        // No token is sent.
        param.put("action", "game.get_share_origin");
        param.put("platform", "AndroidOS");
        param.put("id", Config.getInstance().getGameId());
        param.put("device", android.os.Build.BRAND);
        param.put("device_no", Config.getInstance().getAd());
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        HttpProxy.post(param, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    SDKLog.d(TAG, "doGetShareSource result：" + jsonStr);
                    JSONObject jsonData = new JSONObject(jsonStr);
                    // Same reply handling as doGetShareURL, except the value passed on is the
                    // "ext_infos" string.
                    if (jsonData.getBoolean("status")) {
                        String extra = jsonData.getString("ext_infos");
                        SDKLog.d(TAG, "extra：" + extra);
                        gbcallback.onSuccess(extra);
                    } else {
                        gbcallback.onFailed("查询失败");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "activite error...", e);
                    gbcallback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取游戏网址
     */
    public static void doGetGameURL(HttpRequestCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("action", "game.info");
        param.put("lang", GmHttpManager.getLang());
        param.put("id", Config.getInstance().getGameId());
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("promote", Config.getInstance().getPromoteName());
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        // GameBean.class is passed so the presenter can map the reply to that model.
        GameHttpPresenter.doGetGameUrl(param, GameBean.class, callback);
    }

    /**
     * 请求服务端通知支付成功
     *
     * @param notifyurl         通知地址
     * @param responseCode      响应码
     * @param INAPP_PURCHASE_DATA INAPP_PURCHASE_DATA
     * @param signature         验签
     */
    public static void doPostPaySucc(String notifyurl, int responseCode, String INAPP_PURCHASE_DATA, String signature,
                                     String developerPayload, HttpRequestCallback callback) {

        // This request goes to the caller's notifyurl rather than the SDK host, and it carries no
        // action key.
        Map<String, String> param = new HashMap<>();
        // The version code is read from GMSDK's current activity, so an activity must be available
        // when this runs.
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(GMSDK.getActivity())));
        // The numeric response code is sent as its decimal text, for example 0 becomes "0".
        param.put("RESPONSE_CODE", "" + responseCode);
        param.put("INAPP_PURCHASE_DATA", INAPP_PURCHASE_DATA);
        param.put("INAPP_DATA_SIGNATURE", signature);
        param.put("developerPayload", developerPayload);
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(notifyurl, param));
        GameHttpPresenter.doPostPaySucc(notifyurl, param, null, callback);
    }

    /**
     * 请求服务端通知支付成功
     *
     * @param notifyurl         通知地址
     * @param responseCode      支付结果json
     */
    public static void doPostPaySucc(String notifyurl, String responseCode) {

        // Copies eleven camel-case fields from the payment result JSON into capitalised request
        // keys, for example "facTradeSeq" becomes "FacTradeSeq" and "myCardTradeNO" becomes
        // "MyCardTradeNo".
        Map<String, String> param = new HashMap<>();

        try {
            // getString throws as soon as a key is missing. The puts made before that point stay
            // in the map, and the request is still sent below. For example, a result without
            // "promoCode" sends only the first nine fields, and testMapInfo is skipped.
            JSONObject jsonObject = new JSONObject(responseCode);
            param.put("ReturnCode", jsonObject.getString("returnCode"));
            param.put("ReturnMsg", jsonObject.getString("returnMsg"));
            param.put("PayResult", jsonObject.getString("payResult"));
            param.put("FacTradeSeq", jsonObject.getString("facTradeSeq"));
            param.put("PaymentType", jsonObject.getString("paymentType"));
            param.put("Amount", jsonObject.getString("amount"));
            param.put("Currency", jsonObject.getString("currency"));
            param.put("MyCardTradeNo", jsonObject.getString("myCardTradeNO"));
            param.put("MyCardType", jsonObject.getString("myCardType"));
            param.put("PromoCode", jsonObject.getString("promoCode"));
            param.put("SerialId", jsonObject.getString("serialId"));
            UCommUtil.testMapInfo(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(notifyurl, param));
        // Null is passed for both the model class and the callback, so the caller gets no result
        // from this request.
        GameHttpPresenter.doPostPaySucc(notifyurl, param, null, null);
    }


    /**
     * 请求服务端补单order/repair_order
     *
     * @param INAPP_PURCHASE_DATA INAPP_PURCHASE_DATA
     * @param signature         验签
     */
    public static void doOrderRepair(String orderId, String INAPP_PURCHASE_DATA,
                                     String signature, HttpRequestCallback callback) {

        // Re-sends a purchase for an existing order: the order id plus the purchase data and its
        // signature, with payment_code fixed to "google".
        Map<String, String> param = new HashMap<>();
        param.put("action", "order.repair_order");
        param.put("order_id", orderId);
        param.put("game_id", Config.getInstance().getGameId());

        param.put("INAPP_PURCHASE_DATA", INAPP_PURCHASE_DATA);
        param.put("INAPP_DATA_SIGNATURE", signature);
        param.put("payment_code", "google");
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        // user_id follows the same logged-in rule as token: an empty string when logged out.
        param.put("user_id", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getUid() : "");
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        // The target URL is passed explicitly, and it is the gmUrl value captured when the class
        // loaded.
        GameHttpPresenter.doOrderRepair(gmUrl, param, null, callback);
    }

    /**
     * 更新角色信息
     */
    public static void doUpadateRole(String status, String gameLevel, String roleVip, String roleName,
                                     String serverId, String serverName, String roleId, String global_zoneid,
                                     String zone_name, String global_role_id, HttpRequestCallback callback) {

        // Reports the role's current state. The status string is passed through unchanged with
        // action system.update_role.
        Map<String, String> param = new HashMap<>();
        param.put("action", "system.update_role");
        param.put("game_id", Config.getInstance().getGameId());
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("status", status);
        // Device info comes from Config's static helper, not from the instance fields used
        // elsewhere.
        param.put("device_info", Config.getDeviceInfo());

        param.put("game_level", gameLevel);
        param.put("role_vip", roleVip);
        param.put("role_name", roleName);
        param.put("server_name", serverName);
        param.put("global_role_id", global_role_id);
        // The global_zoneid argument is sent under "zone_id", and global_role_id keeps its own key
        // beside role_id.
        param.put("zone_id", global_zoneid);
        param.put("zone_name", zone_name);
        param.put("server_id", serverId);
        param.put("lang", GmHttpManager.getLang());
        param.put("gaid", Config.getInstance().getAd());
        param.put("role_id", roleId);
        param.put("promote", Config.getInstance().getPromoteName());
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        GameHttpPresenter.doUpadateRole(param, null, callback);
    }

    /**
     * 创建预约订单
     */
    public static void doBookCreate(String productId, String price, String packageName,
                                    String serverId, String roleId, String purchaseTime,
                                    String purchaseToken, HttpRequestCallback callback) {

        // Records a pre-booked purchase with payment_code "google", a fixed product name and an
        // empty notify_url. The product, price, package name, purchase time and purchase token
        // come from the caller.
        Map<String, String> param = new HashMap<>();
        param.put("action", "book.create");
        param.put("game_id", Config.getInstance().getGameId());
        // Unlike most builders, the token is read without the isLogin check, so a logged-in user
        // must be present in Config when this is called.
        param.put("token", Config.getInstance().getmUser().getToken());
        param.put("serverid", serverId);
        param.put("roleid", roleId);
        param.put("payment_code", "google");
        param.put("product_name", "预约礼包");

        param.put("product_id", productId);
        param.put("price", price);
        param.put("notify_url", "");
        param.put("package_name", packageName);
        param.put("purchase_time", purchaseTime);
        param.put("purchase_token", purchaseToken);

        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        GameHttpPresenter.doBookCreate(param, null, callback);
    }
    /**
     * paypal 用户填参数后提交给业务服务器
     */
    public static void doPaypalUpData(PayPalUpInfo gm, HttpRequestCallback callback) {
        // Builds the PayPal submission from the PayPalUpInfo fields, sending the nonce as
        // paymentMethodNonce, and posts it to gm.getReturnUrl() instead of the SDK host.
        Map<String, String> param = new HashMap<>();
        param.put("amount", gm.getAmount());
        param.put("merchantAccountId", gm.getMerchantAccountId());
        param.put("orderId", gm.getOrderId());
        param.put("productId", gm.getProductId());
        param.put("paymentMethodNonce", gm.getNonce());
        param.put("payment_code", "paypal");
        param.put("lang", GmHttpManager.getLang());
        param.put("game_id", Config.getInstance().getGameId());
        param.put("device_name", DeviceInfo.getDeviceModelName());
        param.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        // device_no, android_id and gaid all carry the same ad id value from Config.
        param.put("device_no", Config.getInstance().getAd());
        param.put("android_id", Config.getInstance().getAd());
        param.put("gaid", Config.getInstance().getAd());
        param.put("promote", Config.getInstance().getPromoteName());
        param.put("os", "android");
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gm.getReturnUrl(), param));
        GameHttpPresenter.doPaypalUpData(gm.getReturnUrl(), param, null, callback);
    }

    /**
     * Asks the server for the PayPal configuration with action order.getconf. The device and
     * identity fields match doPaypalUpData.
     */
    public static void getPayPalToken( HttpRequestCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("action", "order.getconf");
        param.put("payment_code", "paypal");
        param.put("lang", GmHttpManager.getLang());
        param.put("game_id", Config.getInstance().getGameId());
        param.put("device_name", DeviceInfo.getDeviceModelName());
        param.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        param.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        param.put("device_no", Config.getInstance().getAd());
        param.put("android_id", Config.getInstance().getAd());
        param.put("gaid", Config.getInstance().getAd());
        param.put("promote", Config.getInstance().getPromoteName());
        param.put("os", "android");
        UCommUtil.testMapInfo(param);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, param));
        GameHttpPresenter.getPayPalToken(param, null, callback);
    }

    /**
     * 此方法只用于不需要解析返回结果的网络请求。
     */
    public static void logClickEvent(String action, String pageName) {
        // Page or click event log. The action argument is sent as "type" and the page as
        // "page_name", while the "action" key is fixed.
        Map<String, String> map = new HashMap<>();
        map.put("action", "system.user_log_page");
        map.put("lang", GmHttpManager.getLang());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer",  DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("type", action);

        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("promote", Config.getInstance().getPromoteName());

        map.put("page_name", pageName);
        map.put("os", "android");

        UCommUtil.testMapInfo(map);

        // Sent through the presenter's no-result path, so nothing is returned to the caller and
        // there is no callback to supply.
        GameHttpPresenter.doNeedNotResult(map);

    }

    /**
     * 此方法只用于不需要解析返回结果的网络请求。
     */
    public static void logPayExceptionEvent(String data) {
        // Reports a payment problem: the caller's data string is sent as-is under "data", with
        // payment_code fixed to "google".
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.exception");
        map.put("game_id", Config.getInstance().getGameId());
        map.put("payment_code", "google");
        map.put("data", data);
        map.put("lang", GmHttpManager.getLang());
        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer",  DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        // Both token and user_id are empty strings when no user is logged in.
        map.put("user_id", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getUid() : "");

        map.put("promote", Config.getInstance().getPromoteName());
        map.put("os", "android");
        UCommUtil.testMapInfo(map);

        // Fire-and-forget like logClickEvent; unlike most methods, no debug URL is logged before
        // sending.
        GameHttpPresenter.doNeedNotResult(map);
    }
    /**
     * 获取分享内容
     * @param shareId 分享id
     * @param name 分享名称
     * @param shareUname 分享用户名
     * @param shareServer 分享区id
     * @param shareCode 分享code
     * @param callback 回调
     */
    public static void getShareInfo(String shareId,String name,String shareUname,String shareServer,String shareCode, HttpRequestCallback callback) {
        // Fetches share content for the given share id, name, user name, server and code. The
        // reply is mapped to ShareBean by the presenter.
        Map<String, String> map = new HashMap<>();
        map.put("action", "game.share");
        map.put("lang", GmHttpManager.getLang());
        map.put("id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());

        map.put("share_id", shareId);
        map.put("share_uname", shareUname);
        map.put("share_server",shareServer);
        map.put("share_code", shareCode);
        map.put("name", name);
        UCommUtil.testMapInfo(map);

        GameHttpPresenter.getShareInfo(map, ShareBean.class, callback);

    }
    /**
     * 发送验证码
     * @param email 邮箱
     * @param type 类型
     * @param callback 回调
     */
    public static void doSendCode(String email, String type, HttpRequestCallback callback) {
        // The type argument is sent under the key "for", telling the server what the emailed
        // captcha is for.
        Map<String, String> map = new HashMap<>();
        map.put("action", "user.send_email_captcha");
        map.put("lang", GmHttpManager.getLang());
        map.put("email", email);
        map.put("for", type);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.doSendCode(map, null, callback);

    }

    /**
     * 校验验证码
     * @param email 邮箱
     * @param type 类型
     * @param code  用户输入验证码
     */
    public static void doCheckCode(String email, String code, String type, HttpRequestCallback callback) {
        // Checks a captcha against the same email and "for" type used when it was sent. No token
        // is included, so this works while logged out.
        Map<String, String> map = new HashMap<>();
        map.put("action", "user.check_captcha");
        map.put("lang", GmHttpManager.getLang());
        map.put("email", email);
        map.put("for", type);
        map.put("captcha", code);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.doCheckCode(map, null, callback);

    }
    /**
     * 获取发货消息
     * @param callback 回调
     */
    public static void getPurchaseList(HttpRequestCallback callback) {
        // Uses the current GmHttpManager language; the overload below lets the caller choose it.
        // The reply is mapped to PListBean.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.purchase_list");
        map.put("lang", GmHttpManager.getLang());
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());

        GameHttpPresenter.getPurchaseList(map, PListBean.class, callback);

    }
    /**
     * 获取发货消息
     * @param callback 回调
     */
    public static void getPurchaseList(String lang,HttpRequestCallback callback) {
        // Identical to the no-language overload except that "lang" is taken from the caller, whose
        // value is sent even if it is null or empty.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.purchase_list");
        map.put("lang", lang);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());

        GameHttpPresenter.getPurchaseList(map, PListBean.class, callback);

    }

    /**
     * 翻译请求接口
     * @param extra 翻译语言类型
     * @param sourceString 需要翻译的原文
     * @param callback 回调接口
     */
    public static void translationText2Game(String extra,String sourceString, HttpRequestCallback callback) {
        // The extra argument (the target language type) and the source text go out under "extra"
        // and "source_text"; the reply is mapped to TranslationBean.
        Map<String, String> map = new HashMap<>();
        map.put("action", "system.translation");
        map.put("lang", GmHttpManager.getLang());
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        map.put("source_text", sourceString);
        map.put("extra", extra);
        GameHttpPresenter.translationText2Game(map, TranslationBean.class, callback);

    }


    /**
     * 游戏端配置请求接口
     * @param callback 回调接口
     */
    public static void gameLocalConfig(HttpRequestCallback callback) {
        // Requests the game's local configuration with action game.local_config; no model class is
        // given to the presenter.
        Map<String, String> map = new HashMap<>();
        map.put("action", "game.local_config");
        map.put("lang", GmHttpManager.getLang());
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.gameLocalConfig(map, null, callback);

    }
    /**
     * 价格转换请求接口
     * @param price 游戏的币值
     * @param callback 回调接口
     */
    public static void getPriceSwitch(String price, HttpRequestCallback callback) {
        // Sends a game-currency price for conversion, using the current language.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.price_switch");
        map.put("lang", GmHttpManager.getLang());
        map.put("price", price);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.getPriceSwitch(map, null, callback);

    }
    /**
     * 价格转换请求接口
     * @param price 游戏的币值
     * @param callback 回调接口
     */
    public static void getPriceSwitch(String price,String lang, HttpRequestCallback callback) {
        // Same request as the overload above, with the language supplied by the caller instead of
        // GmHttpManager.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.price_switch");
        map.put("lang", lang);
        map.put("price", price);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.getPriceSwitch(map, null, callback);

    }



    /**
     * 最低支付金额
     * @param paymentCode 支付金额对应的支付方式
     * @param callback 回调接口
     */
    public static void getLowestAmount(String paymentCode, HttpRequestCallback callback) {
        // Asks for the minimum payable amount of one payment method. It uses the presenter's
        // getPriceSwitch entry, with only the action and payment_code differing from a price
        // conversion request.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.pay_lowest_amount");
        map.put("lang", GmHttpManager.getLang());
        map.put("payment_code", paymentCode);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.getPriceSwitch(map, null, callback);

    }


    /**
     * 推送fcm
     */
    public static void pushFcmToken(String tokenId) {
        // Registers the device's FCM token with the backend, along with the usual identity fields.
        Map map = new HashMap<String, String>();
        map.put("action", "system.fcm_token");
        map.put("fcm_token", tokenId);
        map.put("device_no", Config.getInstance().getAd());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("gaid", Config.getInstance().getAd());
        // Builds a URL from the host currently in ConfigManager, not from the gmUrl captured at
        // load time.
        UCommUtil.buildUrl(ConfigManager.getInstance().getUrl_host(), map);
        GameHttpPresenter.pushFcmToken(map);
    }

    /**
     * 上报设备号
     */
    public static void reportDevice() {
        // Reports the device's ad id, plus the token when logged in, for this game.
        Map map = new HashMap<String, String>();
        map.put("action", "game.report_device");
        map.put("game_id", Config.getInstance().getGameId());
        map.put("gaid", Config.getInstance().getAd());
        map.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        // Posted directly with both callbacks empty, so the outcome, success or failure, is
        // ignored.
        HttpProxy.post(map, null, new HttpRequestCallback() {

            @Override
            public void onSuccess(String jsonStr) {

            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    /**
     * 获取设备号下的账号列表
     */
    public static void getDeviceAccount() {
        // Requests the accounts known for this device's ad id. No token is sent, so this works
        // before login.
        Map map = new HashMap<String, String>();
        map.put("action", "game.get_device_account");
        map.put("game_id", Config.getInstance().getGameId());
        map.put("gaid", Config.getInstance().getAd());
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(gmUrl, map));
        HttpProxy.post(map, null, new HttpRequestCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                try {
                    // getJSONArray throws when "account_list" is missing or not an array; the
                    // catch below then leaves the list stored in Config unchanged.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray arr = jsonObject.getJSONArray("account_list");
                    if (arr != null) {
                        // A fresh list replaces the one in Config on each successful parse, and an
                        // empty array stores an empty list.
                        List<DeviceAccountInfo> list = new ArrayList<DeviceAccountInfo>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            DeviceAccountInfo deviceAccountInfo = new DeviceAccountInfo();
                            // optString returns an empty string for any missing field, so one
                            // incomplete entry still becomes a DeviceAccountInfo instead of
                            // failing the whole list.
                            deviceAccountInfo.setDevice_no(obj.optString("device_no"));
                            deviceAccountInfo.setServer_name(obj.optString("server_name"));
                            deviceAccountInfo.setLast_login_time(obj.optString("last_login_time"));
                            deviceAccountInfo.setRole_id(obj.optString("role_id"));
                            deviceAccountInfo.setRole_name(obj.optString("role_name"));
                            deviceAccountInfo.setUser_id(obj.optString("user_id"));
                            list.add(deviceAccountInfo);
                        }
                        // Stored only after every entry has parsed; an exception partway through
                        // leaves the earlier list in Config.
                        Config.getInstance().setDeviceInfoList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Request failures are ignored, and Config keeps whatever account list it already
            // held.
            @Override
            public void onFail(String jsonStr) {

            }
        });
    }
}
