package com.global.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.global.sdk.base.Config;
import com.global.sdk.base.DeviceInfo;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.model.CommonProblemsInfo;
import com.global.sdk.model.CommonProblemsSecondInfo;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description: 用户请求包装 (login, account and user requests; the presenter handles the replies)
 */
public class GmHttpManager {
    private static final String TAG = GmHttpManager.class.getName();

    /**
     * The device language as "language-COUNTRY", e.g. "en-US", "vi-VN"; just the language when the locale
     * has no country.
     */
    public static String getLang() {
        Locale locale = Locale.getDefault();
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The fields every user request carries: the action, game, language, device and, once logged in, the
     * user's token.
     */
    private static Map<String, String> getParams(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("game_id", Config.getInstance().getGameId());
        params.put("lang", getLang());
        params.put("device_no", Config.getInstance().getAd());
        params.put("gaid", Config.getInstance().getAd());
        params.put("android_id", Config.getInstance().getAd());
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getReleaseId())) {
            params.put("release_id", ConfigManager.getInstance().getReleaseId());
        }
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(ConfigManager.getInstance().getUrl_host(), params));
        return params;
    }

    /**
     * Guest login: the account of this device, made on its first login.
     */
    public static void doFastLogin(Activity activity, HttpRequestCallback callback) {
        GmHttpPresenter.doFastLogin(getParams("user.fast_login"), null, callback);
    }

    /**
     * Login with the token of a saved user.
     */
    public static void doTokenLogin(String loginType, String token, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.token_login");
        params.put("token", token);
        params.put("loginType", loginType == null ? "" : loginType);
        GmHttpPresenter.doTokenLogin(loginType, params, null, callback);
    }

    /**
     * Login with the QooApp user that the QooApp SDK signed in.
     */
    public static void doQooLogin(String uid, String name, String avatar, Boolean anonymous, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.qooapp_login");
        params.put("qoo_uid", uid == null ? "" : uid);
        params.put("name", name == null ? "" : name);
        params.put("avatar", avatar == null ? "" : avatar);
        params.put("is_anonymous", String.valueOf(anonymous));
        GmHttpPresenter.doQooLogin(params, null, callback);
    }

    /**
     * Login with account name and password; code is a verification code when one was asked for.
     */
    public static void doAccoutLogin(String userName, String pwd, String code, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.login");
        params.put("user_name", userName);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(code)) {
            params.put("captcha", code);
        }
        GmHttpPresenter.doAccountLogin(params, null, callback);
    }

    /**
     * Registers an account with name and password; with isBind the logged-in account gets them instead (a guest
     * keeps its progress). email and code go along when given.
     */
    public static void doRegister(boolean isBind, String userName, String pwd, String email, String code,
                                  HttpRequestCallback callback) {
        Map<String, String> params = getParams(isBind ? "user.bind_account" : "user.register");
        params.put("user_name", userName);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("captcha", code);
        }
        GmHttpPresenter.doRegister(isBind, params, null, callback);
    }

    /**
     * Binds a platform account (open code: facebook, google, line, twitter) to the logged-in account; body is
     * the platform's sign-in as JSON.
     */
    public static void doAccoutBind(String openCode, String body, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.bind");
        params.put("open_code", openCode);
        params.put("body", body);
        GmHttpPresenter.doAccountBind(openCode, params, null, callback);
    }

    /**
     * Login with the Facebook user signed in (Config's Facebook user).
     */
    public static void doFacebookLogin(String openCode, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.open_login");
        params.put("open_code", openCode);
        params.put("open_id", Config.getInstance().getmFaceUser().getUid());
        params.put("access_token", Config.getInstance().getmFaceUser().getToken());
        params.put("app_id", Config.getInstance().getmFaceUser().getAppid());
        GmHttpPresenter.doFacebookLogin(params, null, callback);
    }

    /**
     * Login with the Twitter sign-in (result: the sign-in as JSON).
     */
    public static void doTwitterLogin(String openCode, String result, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.open_login");
        params.put("open_code", openCode);
        params.put("body", result);
        GmHttpPresenter.doTwitterLogin(params, null, callback);
    }

    public static void doLINELogin(String accessToken, String userId, String displayName, String pictureUrl,
                                   String openCode, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.open_login");
        params.put("open_code", openCode);
        params.put("open_id", userId);
        params.put("access_token", accessToken);
        params.put("nickname", displayName);
        params.put("face", pictureUrl);
        GmHttpPresenter.doLINELogin(params, null, callback);
    }

    public static void doGoogleLogin(String userId, String clientId, String idToken, String openCode,
                                     HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.open_login");
        params.put("open_code", openCode);
        params.put("open_id", userId);
        params.put("client_id", clientId);
        params.put("id_token", idToken);
        GmHttpPresenter.doGoogleLogin(params, null, callback);
    }

    /**
     * Keeps the user of a login answer that came another way (the web login page) as the logged-in user.
     */
    public static void saveUser(String result, String loginType) {
        GmHttpPresenter.saveUser(result, loginType, "");
    }

    /**
     * A new password for the account of an email, with the code sent to it; the answer logs in.
     */
    public static void doForgetPass(String email, String code, String pwd, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.forget_pass");
        params.put("email", email);
        params.put("captcha", code);
        params.put("pwd", pwd);
        GmHttpPresenter.doForgetPass(params, null, callback);
    }

    /**
     * The user's last login type and bound platform accounts (Config's LoginTypeBean).
     */
    public static void doGetLastLoginType(HttpRequestCallback callback) {
        GmHttpPresenter.doGetLastLoginType(getParams("user.get_last_login_type"), null, callback);
    }

    /**
     * The login types the user's account has (user.get_login_type), handed back as the comma list.
     */
    public static void doGetLoginType(HttpRequestCallback callback) {
        GmHttpPresenter.doGetLoginType(getParams("user.get_login_type"), callback);
    }

    public static void doGetLoginType() {
        GmHttpPresenter.doGetLoginType(getParams("user.get_last_login_type"));
    }

    public static void doGetLoginTypeAndEvent() {
        GmHttpPresenter.doGetLoginTypeAndEvent(getParams("user.get_login_type"));
    }

    /**
     * The user's platform balance and VIP level.
     */
    public static void getAccountPlatBalance(HttpRequestCallback callback) {
        GmHttpPresenter.getAccountPlatBalance(getParams("user.get_balance"), AccountPlatBalanceInfo.class, callback);
    }

    /**
     * The user's platform balance before an order of another channel than Google (the promo coins it may use).
     */
    public static void getAccountPlatBalance(String paymentCode, String itemName, String itemId, String price,
                                             String extra, long roleId, int serverId, HttpRequestCallback callback) {
        Map<String, String> params = getParams("user.get_balance");
        params.put("payment_code", paymentCode);
        params.put("item_name", itemName);
        params.put("item_id", itemId);
        params.put("coins", price);
        params.put("developerinfo", extra);
        params.put("roleid", String.valueOf(roleId));
        params.put("serverid", String.valueOf(serverId));
        GmHttpPresenter.getAccountPlatBalance(params, AccountPlatBalanceInfo.class, callback);
    }

    /**
     * The user's pay statistics, the flags of the purchase events (Config fire_*).
     */
    public static void getUserStatistics() {
        GmHttpPresenter.getUserStatistics(getParams("user.statistics"));
    }

    /**
     * Reports this device's pay info after a purchase (user.device_pay_info); the answer is only logged.
     */
    public static void getDevicePayInfo() {
        Map<String, String> params = getParams("user.device_pay_info");
        params.put("device_name", DeviceInfo.getDeviceModelName());
        params.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        params.put("device_info", Config.getDeviceInfo());
        GmHttpPresenter.getDevicePayInfo(params, null, new HttpRequestCallback() {
            @Override
            public void onFail(String errorMsg) {
                SDKLog.d(TAG, "getDevicePayInfo failed: " + errorMsg);
            }
        });
    }

    /**
     * The FAQ categories (CommonProblemsInfo).
     */
    public static void getQuestionComment(HttpRequestCallback callback) {
        GmHttpPresenter.getQuestionComment(getParams("customer.question_type"), CommonProblemsInfo.class, callback);
    }

    /**
     * The FAQ questions of a category type, or those matching keyword (CommonProblemsSecondInfo).
     */
    public static void getQuestionCommentSecond(String type, String keyword, HttpRequestCallback callback) {
        Map<String, String> params = getParams("customer.question_list");
        if (type != null) {
            params.put("type", type);
        }
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        GmHttpPresenter.getQuestionCommentSecond(params, CommonProblemsSecondInfo.class, callback);
    }

    /**
     * The fields every feedback request carries: game, language and the user (uid, token) with the role.
     */
    private static Map<String, String> getFeedbackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", Config.getInstance().getGameId());
        params.put("lang", getLang());
        boolean login = Config.getInstance().isLogin();
        params.put("uid", login ? Config.getInstance().getmUser().getUid() : "");
        params.put("token", login ? Config.getInstance().getmUser().getToken() : "");
        params.put("role_id", Config.getInstance().getRole_id() == null ? "" : Config.getInstance().getRole_id());
        params.put("role_name", Config.getInstance().getUser_name() == null ? "" : Config.getInstance().getUser_name());
        return params;
    }

    /**
     * New feedback (/api/feedback/create) with its attachments.
     */
    public static void createFeedback(String title, String content, String category, List<File> files,
                                      HttpRequestCallback callback) {
        Map<String, String> params = getFeedbackParams();
        params.put("title", title);
        params.put("content", content);
        params.put("category", category);
        GmHttpPresenter.createFeedback(params, files, callback);
    }

    /**
     * A reply to a feedback (/api/feedback/reply) with its attachments.
     */
    public static void postFeedbackReply(String feedbackId, String content, List<File> files,
                                         HttpRequestCallback callback) {
        Map<String, String> params = getFeedbackParams();
        params.put("feedback_id", feedbackId);
        params.put("content", content);
        GmHttpPresenter.postFeedbackReply(params, files, callback);
    }

    /**
     * The user's feedback (FeedbackListInfo).
     */
    public static void getUserFeedbackList(HttpRequestCallback callback) {
        GmHttpPresenter.getUserFeedbackList(getFeedbackParams(), callback);
    }

    /**
     * One feedback with its messages (FeedbackDetailInfo).
     */
    public static void getFeedbackDetail(String feedbackId, HttpRequestCallback callback) {
        Map<String, String> params = getFeedbackParams();
        params.put("feedback_id", feedbackId);
        GmHttpPresenter.getFeedbackDetail(params, callback);
    }
}
