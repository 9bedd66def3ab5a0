/*
 * Sends the SDK's server calls for login, binding, registration, passwords, account data, FAQ and
 * feedback, and the heartbeat, and turns each reply into callbacks, analytics events and stored
 * state. Each doX method posts its params through HttpProxy and passes the reply to a handler. The
 * login handlers first record a numeric last-login type, then go through loginSuccCommit, which
 * calls saveUser and then sendLoginSuccCallBack. Most platform failures go to loginFailCommit or
 * bindFailCommit. Shared state sits in singletons: Config holds the current User and server flags,
 * LoginInfoUtil the last login type, and EventUtils the bind flag and a login status that picks
 * event names.
 */
package com.global.sdk.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.UserControl;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.model.CommonProblemsInfo;
import com.global.sdk.model.CommonProblemsSecondInfo;
import com.global.sdk.model.FeedbackDetailInfo;
import com.global.sdk.model.FeedbackListInfo;
import com.global.sdk.model.LoginTypeBean;
import com.global.sdk.model.MessageInfo;
import com.global.sdk.model.OrderInfo;
import com.global.sdk.model.QuestionTotalInfo;
import com.global.sdk.model.RoleListInfo;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.ui.RealNameCheckActivity;
import com.global.sdk.ui.dialog.AgreementDialog;
import com.global.sdk.ui.dialog.CloseDownNoticeDialog;
import com.global.sdk.ui.dialog.DeleteHintDialog;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.GlobalUtil;
import com.global.sdk.util.GsonUtil;
import com.global.sdk.util.LoginInfoUtil;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GmHttpPresenter {
    private static final String TAG = GmHttpPresenter.class.getSimpleName();

    /**
     * Guest login. The clazz argument is not forwarded (null is passed), so the reply is handled
     * as a raw string in onSuccess and then passed to fastlogin.
     */
    static void doFastLogin(final Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            public void onSuccess(final String result) {
                GmHttpPresenter.fastlogin(result, callback);
            }

            public void onFail(final String errorMsg) {
                // A server-side failure carries a message, so loginFailCommit logs the guest
                // failure event with that message and passes it on to the caller.
                loginFailCommit("ownLogin_guest_failure", callback, errorMsg);
                SDKLog.d(TAG, "activite error..." + errorMsg);
            }

            @Override
            public void onError(final String errmsg) {
                // A transport error passes an empty message, which makes loginFailCommit skip the
                // analytics event and answer with the localized generic login failure text.
                loginFailCommit("ownLogin_guest_timeout", callback, "");
            }
        });
    }

    /**
     * Shared failure reporter for every login path. An empty errorMsg only sends the caller the
     * localized login_failed string. A non-empty one is logged under the given event name with the
     * same message in three parameter sets, keyed fb_message, af_message and fire_message, and is
     * then sent to the caller unchanged. For example, errorMsg "wrong password" with event
     * ownLogin_guest_failure logs that event and calls onFail with "wrong password".
     */
    static void loginFailCommit(String ownLogin_account_failure, HttpRequestCallback callback, String errorMsg) {
        if (errorMsg.isEmpty()) {
            callback.onFail(GMSDK.getActivity().getResources().getString(R.string.login_failed));
        } else {
            Bundle fb_params = new Bundle();
            fb_params.putString("fb_message", errorMsg);
            Map<String, Object> af_params = new HashMap<>();
            af_params.put("af_message", errorMsg);
            Bundle fire_params = new Bundle();
            fire_params.putString("fire_message", errorMsg);
            AfFbEvent.doEvent(ownLogin_account_failure, fb_params,
                    af_params, fire_params);
            callback.onFail(errorMsg);
        }

        // The toast is shown only when an activity exists and the auto-test switch in
        // ConfigManager is on. It fires after the callback, whatever the branch.
        if (GMSDK.getActivity() != null) {
            if (ConfigManager.getInstance().autoTestStatus()) {
                ToastUtil.toast(GMSDK.getActivity(), "登录失败");
            }
        }
    }

    /**
     * Same as loginFailCommit, but used while a bind is in progress. The caller and the analytics
     * get identical treatment, and only the auto-test toast text differs.
     */
    static void bindFailCommit(String ownBind_account_failure, HttpRequestCallback callback, String errorMsg) {
        if (errorMsg.isEmpty()) {
            callback.onFail(GMSDK.getActivity().getResources().getString(R.string.login_failed));
        } else {
            Bundle fb_params = new Bundle();
            fb_params.putString("fb_message", errorMsg);
            Map<String, Object> af_params = new HashMap<>();
            af_params.put("af_message", errorMsg);
            Bundle fire_params = new Bundle();
            fire_params.putString("fire_message", errorMsg);
            AfFbEvent.doEvent(ownBind_account_failure, fb_params,
                    af_params, fire_params);
            callback.onFail(errorMsg);
        }

        if (GMSDK.getActivity() != null) {
            if (ConfigManager.getInstance().autoTestStatus()) {
                ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
            }
        }
    }

    /**
     * Fetches server-side purchase flags for the current user and copies them into Config. There
     * is no caller callback, so results are visible only through Config.
     */
    static void getUserStatistics(Map<String, String> params) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "getUserStatistics result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Flags are copied only when status is true. The keys are read one by one, so
                    // a missing key throws partway and leaves the earlier setters applied and the
                    // later ones untouched.
                    if (jsonObject.getBoolean("status")) {
                        Config.getInstance().setFire_ltv_over_1(jsonObject.getBoolean("fire_ltv_over_1"));
                        Config.getInstance().setFire_ltv_over_2(jsonObject.getBoolean("fire_ltv_over_2"));
                        Config.getInstance().setFire_ltv_over_4(jsonObject.getBoolean("fire_ltv_over_4"));
                        Config.getInstance().setFire_paycnts_x2_over_2(jsonObject.getBoolean("fire_paycnts_x2_over_2"));
                        // Keys containing a dot are single literal names to org.json, not nested
                        // paths, so the reply must carry a key spelled exactly
                        // "fire_purchase_sev1.event".
                        Config.getInstance().setFire_purchase_sev1(jsonObject.getBoolean("fire_purchase_sev1.event"));
                        Config.getInstance().setFire_purchase_sev1_value(jsonObject.getString("fire_purchase_sev1.value"));
                    }
                }catch (Exception e){
                    SDKLog.e(TAG, "getUserStatistics Exception:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Guest login success. The last login type becomes 0 before the commit, and the stored user
     * gets the label "guest".
     */
    static void fastlogin(final String result, HttpRequestCallback callback) {
        SDKLog.d(TAG, "result：" + result);
        LoginInfoUtil.setLastLoginType(0);
        loginSuccCommit(result,"ownLogin_guest_success","guest", "", callback);
    }

    /**
     * Token login. Event names depend on EventUtils' login status: 1 marks an account-token login,
     * and any other value an automatic login named after the last login type.
     */
    static void doTokenLogin(final String loginType, final Map<String, String> params,
                             final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            public void onSuccess(final String result) {
                tokenlogin(loginType, result, callback);
            }

            public void onFail(final String errorMsg) {
                // For example, if getLastLoginTypeName returns "google" and the status is not 1,
                // the failure event is ownLogin_auto_google_failure.
                if (EventUtils.getIntance().getGm_login_statue() != 1) {
                    loginFailCommit("ownLogin_auto_" + LoginInfoUtil.getLastLoginTypeName() + "_failure", callback, errorMsg);
                } else {
                    loginFailCommit("ownLogin_account_token_failure", callback, errorMsg);
                    // The status is reset to 0 after a token failure, so the next token login is
                    // reported as automatic unless something sets it to 1 again.
                    EventUtils.getIntance().setGm_login_statue(0);
                }
            }

            @Override
            public void onError(final String errmsg) {
                SDKLog.e(TAG, "activite error..." + errmsg);
                // Timeouts use the same naming split but pass an empty message, so no analytics
                // event fires and the caller gets the generic localized failure text.
                if (EventUtils.getIntance().getGm_login_statue() != 1) {
                    loginFailCommit("ownLogin_auto_" + LoginInfoUtil.getLastLoginTypeName() + "_timeout", callback, "");
                } else {
                    loginFailCommit("ownLogin_account_token_timeout", callback, "");
                    EventUtils.getIntance().setGm_login_statue(0);
                }
            }
        });
    }

    private static void tokenlogin(final String loginType, final String result, HttpRequestCallback callback) {

        SDKLog.d(TAG, "result：" + result);
        // This uses the same status-1 rule as doTokenLogin's failure path. Both branches keep
        // the saved user's login type.
        if (EventUtils.getIntance().getGm_login_statue() != 1) {
            loginSuccCommit(result,"ownLogin_auto_auto_success", loginType,"", callback);
        } else {
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                }

            }
            loginSuccCommit(result,"ownLogin_account_token_success", loginType, "", callback);
            EventUtils.getIntance().setGm_login_statue(0);
        }
    }

    /**
     * Facebook login or bind. Whether the failure goes to bindFailCommit or loginFailCommit is
     * chosen from EventUtils.isBind at the moment the reply arrives, not when the request was
     * sent.
     */
    static void doFacebookLogin(final Map<String, String> params,
                               final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            public void onSuccess(final String result) {
                facebooklogin(result, callback);
            }

            public void onFail(final String errorMsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_facebook_failure", callback, errorMsg);
                } else {
                    loginFailCommit("ownLogin_facebook_failure", callback, errorMsg);
                }
            }

            @Override
            public void onError(final String errmsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_facebook_timeout", callback, "");
                } else {
                    loginFailCommit("ownLogin_facebook_timeout", callback, "");
                }
            }
        });
    }

    private static void facebooklogin(final String result, HttpRequestCallback callback) {
        // The last login type is stored before loginSuccCommit so that, during a bind,
        // getLastLoginTypeName returns this platform.
        LoginInfoUtil.setLastLoginType(3);
        // While binding, the user is saved with the last-login-type name as label. Because isBind
        // is true, saveUser skips the login event, so a bind is not counted as a login.
        if (EventUtils.getIntance().isBind()) {
            loginSuccCommit(result,"", LoginInfoUtil.getLastLoginTypeName(), "", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                }
            }
        } else {
            // A plain login saves the user with the fixed label "facebook", which saveUser stores
            // as the user's login type and uses for the login event.
            loginSuccCommit(result,"ownLogin_facebook_success", "facebook","", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                }
            }
        }
    }

    /**
     * Twitter login or bind. Like the guest path, null is passed instead of clazz, and failures
     * are split into bind or login events in the same way as Facebook.
     */
    static void doTwitterLogin(final Map<String, String> params,
                                final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            public void onSuccess(final String result) {
                twitterlogin(result,  callback);
            }

            public void onFail(final String errorMsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_twitter_failure", callback, errorMsg);
                } else {
                    loginFailCommit("ownLogin_twitter_failure", callback, errorMsg);
                }
            }

            @Override
            public void onError(final String errmsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_twitter_timeout", callback, "");
                } else {
                    loginFailCommit("ownLogin_twitter_timeout", callback, "");
                }
            }
        });
    }
    /**
     * Mirrors facebooklogin with last login type 5 and label "twitter". Setting the type first is
     * what makes getLastLoginTypeName return this platform in the bind branch.
     */
    private static void twitterlogin(final String result, HttpRequestCallback callback) {
        LoginInfoUtil.setLastLoginType(5);
        if (EventUtils.getIntance().isBind()) {
            loginSuccCommit(result,"", LoginInfoUtil.getLastLoginTypeName(), "", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                }
            }
        } else {
            loginSuccCommit(result,"ownLogin_twitter_success", "twitter","", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                }
            }
        }
    }

    /**
     * LINE login or bind, using the same bind/login split for failures and timeouts as the other
     * platforms.
     */
    static void doLINELogin(final Map<String, String> params,
                               final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            public void onSuccess(final String result) {
                linelogin(result,  callback);
            }

            public void onFail(final String errorMsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_line_failure", callback, errorMsg);
                } else {
                    loginFailCommit("ownLogin_line_failure", callback, errorMsg);
                }

            }

            @Override
            public void onError(final String errmsg) {
                if (EventUtils.getIntance().isBind()) {
                    bindFailCommit("ownBind_line_timeout", callback, "");
                } else {
                    loginFailCommit("ownLogin_line_timeout", callback, "");
                }

            }
        });
    }

    private static void linelogin(final String result, HttpRequestCallback callback) {
        // LINE is recorded as last login type 2 before the commit, so both the bind label and
        // later automatic token logins name this platform.
        LoginInfoUtil.setLastLoginType(2);
        if (EventUtils.getIntance().isBind()) {
            loginSuccCommit(result,"", LoginInfoUtil.getLastLoginTypeName(), "", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                }
            }
        } else {
            loginSuccCommit(result,"ownLogin_line_success", "line","", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                }
            }
        }
    }

    /**
     * Google login or bind. Unlike the other platforms, its failures do not go through
     * loginFailCommit or bindFailCommit, so no failure analytics event is logged.
     */
    static void doGoogleLogin(final Map<String, String> params,
                               final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {

            public void onSuccess(final String result) {
                googlelogin(result, callback);
            }

            public void onFail(final String errorMsg) {
                Bundle fb_params = new Bundle();
                fb_params.putString("fb_message", errorMsg);
                Map<String, Object> af_params = new HashMap<>();
                af_params.put("af_message", errorMsg);
                Bundle fire_params = new Bundle();
                fire_params.putString("fire_message", errorMsg);
                if (EventUtils.getIntance().isBind()) {
                    if (GMSDK.getActivity() != null) {
                        if (ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                        }
                    }
                } else {
                    if (GMSDK.getActivity() != null) {
                        if (ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                        }
                    }
                }
                // The caller gets the server's message, and then ACTION_LOGIN_FAILED is broadcast
                // through UserControl, in this order whether or not a bind was running.
                callback.onFail(errorMsg);
                UserControl.sendMsg(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");

            }

            @Override
            public void onError(final String errmsg) {
                if (EventUtils.getIntance().isBind()) {
                    if (GMSDK.getActivity() != null) {
                        if (ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                        }
                    }
                } else {
                    if (GMSDK.getActivity() != null) {
                        if (ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                        }
                    }
                }
                // A transport error hides the raw error text from the caller. It sends the
                // localized login_failed string, logs the raw text and broadcasts
                // ACTION_LOGIN_FAILED.
                callback.onFail(GMSDK.getActivity().getResources().getString(R.string.login_failed));
                SDKLog.e(TAG, "activite error..." + errmsg);
                UserControl.sendMsg(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");
            }
        });
    }

    /**
     * Google is recorded as last login type 1. The branches then match the Facebook handler, with
     * the label "google".
     */
    private static void googlelogin(final String result, HttpRequestCallback callback) {
        LoginInfoUtil.setLastLoginType(1);
        if (EventUtils.getIntance().isBind()) {
            loginSuccCommit(result,"", LoginInfoUtil.getLastLoginTypeName(), "", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                }
            }
        } else {
            loginSuccCommit(result,"ownLogin_google_success", "google","", callback);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                }
            }
        }

    }

    /**
     * Qoo login. It has no failure events and no bind split, and failures reach the caller and the
     * UserControl broadcast directly.
     */
    static void doQooLogin(final Map<String, String> params,
                              final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {

            public void onSuccess(final String result) {
                // The last login type is not updated here, so it keeps the value from the previous
                // login, while the stored user gets the label "qooapp".
                loginSuccCommit(result,"", "qooapp","", callback);
            }

            public void onFail(final String errorMsg) {

                callback.onFail(errorMsg);
                UserControl.sendMsg(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");

            }

            @Override
            public void onError(final String errmsg) {

                callback.onFail(GMSDK.getActivity().getResources().getString(R.string.login_failed));
                SDKLog.e(TAG, "activite error..." + errmsg);
                UserControl.sendMsg(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");
            }
        });
    }

    /**
     * Order matters here. The user is saved, which also logs the login event and fetches the VIP
     * level. Then the retention and registration events fire, and only then is the caller told. A
     * missing "days", "new_user" or "token" key throws JSONException: the error is logged and, if
     * the caller has not been answered yet, the callback gets onFail.
     */
    static void loginSuccCommit(final String result, final String eventType, final String eventWhere,final String accountName, HttpRequestCallback callback) {
        // Tracks whether the caller has already been answered. The catch block relies on it to
        // avoid sending onFail after a success callback.
        boolean notified = false;
        try {
            Log.i(TAG,"loginSuccCommit");
            JSONObject jsonObject = new JSONObject(result);
            String uid = "";
            // An early, optional read of uid. The required getString at the end overwrites it, so
            // a reply without uid still ends in the failure branch.
            if (jsonObject.has("uid")) {
                uid = jsonObject.getString("uid");
            }
            saveUser(result,eventWhere,accountName);
            // A days value of 0 skips the retention check. Other values go to doAppflyerLeft,
            // which reacts only to 2, 3 and 7.
            if(jsonObject.getInt("days")!=0){
                doAppflyerLeft(jsonObject.getInt("days"));
            }
            // New users trigger a fetch of the registration login type. That request reports the
            // registration event once it answers.
            if (jsonObject.getBoolean("new_user")) {
                doGetLoginTypeAndEvent(null);
            }
            String close_type = "";
            if (jsonObject.has("close_type")) {
                close_type = jsonObject.getString("close_type");
            }
            String close_remark = "";
            if (jsonObject.has("close_remark")) {
                close_remark = jsonObject.getString("close_remark");
            }
            // token and uid are both required. Either one missing throws here, before any success
            // callback, so the caller receives the generic failure.
            String token = jsonObject.getString("token");
            uid = jsonObject.getString("uid");
            // Set before sendLoginSuccCallBack so that an exception thrown after
            // callback.onSuccess, such as from the real-name or dialog code, does not also send
            // onFail. On the closed-account path neither callback method runs.
            notified = true;
            sendLoginSuccCallBack(token,uid,close_type,close_remark, result,callback);
            // The agreement dialog appears only after the success callback, when the server config
            // enables the popup and the reply marks a new user.
            if(Config.getInstance().isEnable_agreement_popup()){
                Log.i(TAG,"isEnable_agreement_popup:"+Config.getInstance().isEnable_agreement_popup());
                Log.i("xlftest","new_user:"+jsonObject.optBoolean("new_user", false));
                if (jsonObject.optBoolean("new_user", false)) {
                    new AgreementDialog(GMSDK.getActivity()).show();
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "activite error...", e);
            if (!notified) {
                // An empty message makes loginFailCommit skip the analytics event, so the empty
                // event name is never used. The caller gets the localized login_failed text.
                loginFailCommit("", callback, "");
            }
        }

    }

    /**
     * eventType is the login-type label. When it is empty, the stored user keeps no login type,
     * but the last recorded type is still used for the login event. The token and uid keys are
     * required, while nickname and face default to empty. If a required key is missing, nothing is
     * saved and the exception is only logged.
     */
    static void saveUser(String result, String eventType, String accountName) {
        // The User is built fresh each time and replaces Config's current user. Fields the reply
        // or arguments do not supply stay unset rather than kept from the earlier user.
        try {
            JSONObject jsonObject = new JSONObject(result);
            User mUser = new User();
            mUser.setToken(jsonObject.getString("token"));
            mUser.setUid(jsonObject.getString("uid"));
            mUser.setNickname(jsonObject.optString("nickname"));
            mUser.setSid(jsonObject.optString("face"));
            // The last-login time is the current epoch in milliseconds, stored as a decimal
            // string.
            mUser.setLastTime(new Date().getTime() + "");
            if (StringUtils.isEmpty(eventType)) {
                eventType = LoginInfoUtil.getLastLoginTypeName();
            } else {
                mUser.setLoginType(eventType);
            }

            // last_login, paid and close_type are optional. They are copied only when present, and
            // a present key with the wrong type throws and cancels the whole save.
            if (jsonObject.has("last_login")) {
                mUser.setLastLogin(jsonObject.getString("last_login"));
            }
            if (jsonObject.has("paid")) {
                mUser.setPaid(jsonObject.getBoolean("paid"));
            }
            if (jsonObject.has("close_type")) {
                mUser.setClose_type(jsonObject.getString("close_type"));
            }
            if (!StringUtils.isEmpty(accountName)) {
                mUser.setAccountName(accountName);
            }
            // AppsFlyer's customer user id is set before the user is stored, so the login event
            // logged just below is attributed to this uid.
            AppsFlyerLib.getInstance().setCustomerUserId(jsonObject.getString("uid"));
            Config.getInstance().setmUser(mUser);
            FileUserInfoManager.getInstance().saveUser(mUser);
            // The login event is skipped while a bind is in progress. Bind handlers rely on this
            // to keep binds out of login counts.
            if (!EventUtils.getIntance().isBind()) {
                doEventLogin("login", eventType);
            }

            // Both refreshes run only after the new user is stored in Config, since they are
            // issued for the current user. Failures in them do not affect the save.
            getUserVipLevel();
            GmHttpManager.getUserStatistics();
        } catch (Exception e) {
            SDKLog.e(TAG, "activite error...", e);
        }

    }

    /**
     * Logs one login event to three analytics backends. The method label goes under login_method
     * for AppsFlyer and Firebase and under method for Facebook.
     */
    private static void doEventLogin(String event_login, String eventType) {
        Map<String, Object> af_params = new HashMap<>();
        af_params.put("login_method", eventType);
        Bundle fb_params = new Bundle();
        fb_params.putString("method", eventType);
        Bundle firebase_params = new Bundle();
        firebase_params.putString("login_method", eventType);
        // For event_login "login" this logs af_login to AppsFlyer and login to the other two
        // backends.
        AfFbEvent.doEventNew("af_" + event_login, event_login,
                event_login, af_params, fb_params,
                firebase_params);
    }

    /**
     * Reports the registration method string to AfFbEvent once the server has returned it.
     */
    private static void doAppflyerRegist(String eventType){
        SDKLog.e(TAG, "上报注册方式");
        AfFbEvent.doEventReg(eventType);
    }


    /**
     * Maps the server's day count to a retention event. For example, 2 fires nextday_left, 7 fires
     * sevenday_left, and any other value, including 1 or 30, fires nothing.
     */
    private static void doAppflyerLeft(int left){
        switch (left){
            case 2:
                AfFbEvent.doEventNew("nextday_left",
                        "nextday_left", "nextday_left", null);
                break;
            case 3:
                AfFbEvent.doEventNew("thirdday_left",
                        "thirdday_left", "thirdday_left", null);
                break;
            case 7:
                AfFbEvent.doEventNew("sevenday_left",
                        "sevenday_left", "sevenday_left", null);
                break;
        }
    }

    /**
     * Fetches the login-type configuration, caches it in Config as a LoginTypeBean, and forwards
     * the raw reply to the optional callback.
     */
    static void doGetLastLoginType(final Map<String, String> params, final Class clazz, final HttpRequestCallback httpRequestCallback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "doGetLastLoginType result：" + result);
                    JSONObject root = new JSONObject(result);
                    boolean status = root.getBoolean("status");
                    if (status) {
                        // The whole reply is parsed with Gson into LoginTypeBean, so the bean's
                        // fields must match the top-level keys of the response.
                        LoginTypeBean loginTypeBean = GsonUtil.parseJsonWithGson(result, LoginTypeBean.class);
                        Config.getInstance().setmLoginTypeBean(loginTypeBean);
                        if (httpRequestCallback != null) {
                            httpRequestCallback.onSuccess(result);
                        }
                    } else {
                        if (httpRequestCallback != null) {
                            // A false status sends the raw JSON reply to onFail, not an error
                            // text. Callers must read errortext from it themselves.
                            httpRequestCallback.onFail(result);
                        }
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "activite error...", e);
                    if (httpRequestCallback != null) {
                        // Unparsable JSON or a missing status key yields onFail with an empty
                        // string.
                        httpRequestCallback.onFail("");
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                httpRequestCallback.onFail(errorMsg);
            }
        });
    }

    /**
     * Passing null params hands the request to GmHttpManager.doGetLoginType. With params it posts
     * directly and only updates Config, and failures are ignored.
     */
    static void doGetLoginType(final Map<String, String> params) {
        if (params == null) {
            GmHttpManager.doGetLoginType();
        } else {
            HttpProxy.post(params, null, new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        SDKLog.d(TAG, "doGetLoginType result：" + result);
                        JSONObject root = new JSONObject(result);
                        boolean status = root.getBoolean("status");
                        if (status) {
                            LoginTypeBean loginTypeBean = GsonUtil.parseJsonWithGson(result, LoginTypeBean.class);
                            Config.getInstance().setmLoginTypeBean(loginTypeBean);
                        }
                    } catch (Exception e) {
                        SDKLog.e(TAG, "activite error...", e);
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }

    }

    /**
     * Like doGetLoginType, but the stored value is the plain login_type string, and a successful
     * answer also reports the registration event. Null params delegate to GmHttpManager.
     */
    static void doGetLoginTypeAndEvent(final Map<String, String> params) {
        if (params == null) {
            GmHttpManager.doGetLoginTypeAndEvent();
        } else {
            HttpProxy.post(params, null, new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        SDKLog.d(TAG, "doGetLoginTypeAndEvent result：" + result);
                        JSONObject root = new JSONObject(result);
                        boolean status = root.getBoolean("status");
                        if (status) {
                            SDKLog.e(TAG, "获取注册方式成功");
                            String login_type = root.getString("login_type");
                            Config.getInstance().setLoginType(login_type);
                            // The registration event fires only here, after the server confirmed
                            // the type, so a failed request reports no registration.
                            doAppflyerRegist(login_type);
                        }
                    } catch (Exception e) {
                        SDKLog.e(TAG, "activite error...", e);
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }

    }

    /**
     * Callback variant. On success the caller receives only the login_type string, not the raw
     * reply.
     */
    static void doGetLoginType(final Map<String, String> params, final HttpRequestCallback httpRequestCallback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "doGetLoginTypeAndEvent result：" + result);
                    JSONObject root = new JSONObject(result);
                    boolean status = root.getBoolean("status");
                    if (status) {
                        String login_type = root.getString("login_type");
                        Config.getInstance().setLoginType(login_type);
                        httpRequestCallback.onSuccess(login_type);
                    } else {
                        // A false status and a parse error both collapse to the fixed text
                        // "NetWork Error", while transport failures pass their own message
                        // through.
                        httpRequestCallback.onFail("NetWork Error");
                    }
                } catch (Exception e) {
                    httpRequestCallback.onFail("NetWork Error");
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                httpRequestCallback.onFail(errorMsg);
            }
        });
    }

    /**
     * Registers an account, or does so as part of a bind when isBind is true. Success goes to
     * register, and transport failures go straight to the caller.
     */
    static void doRegister(boolean isBind, Map<String, String> params, Class clazz, HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                register(isBind, result, params, callback);

            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
                SDKLog.e(TAG, "activite error..." + errorMsg);
            }
        });
    }

    private static void register(boolean isBind, String result, Map<String, String> params, HttpRequestCallback callback) {
        try {
            // The account login type (4) is recorded before the reply is parsed, so it is kept
            // even when registration fails.
            LoginInfoUtil.setLastLoginType(4);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("status")) {
                // The user is saved with the label "account" and the user_name param as account
                // name. Registration does not go through loginSuccCommit, so no close-account
                // check or ACTION_LOGIN_SUCC callback happens here.
                saveUser(result, "account",params.get("user_name"));
                doGetLoginType(null);
                // Retention and registration events fire only for a true registration, not when
                // the call is part of a bind.
                if (!isBind) {
                    if(jsonObject.getInt("days")!=0){
                        doAppflyerLeft(jsonObject.getInt("days"));
                    }
                    if (jsonObject.getBoolean("new_user")) {
                        doGetLoginTypeAndEvent(null);
                    }
                }

                // The caller gets the raw reply only after the user is saved and the follow-up
                // requests have been issued.
                callback.onSuccess(result);
            } else {
                int errCode = -1;
                if (jsonObject.has("errorno")) {
                    errCode = jsonObject.getInt("errorno");
                }
                // A failed registration must carry errortext. Without it the getString throws, and
                // the caller gets the localized login_failed text instead.
                String errormsg = jsonObject.getString("errortext");
                callback.onFail(errormsg);
            }
        } catch (Exception e) {
            // Any parse failure, including a missing status, days or new_user key, turns into the
            // localized login_failed text for the caller.
            String errorText = GMSDK.getActivity().getResources().getString(R.string.login_failed);
            callback.onFail(errorText);
            SDKLog.e(TAG, "activite error...", e);
        }

    }

    /**
     * Account (username and password) login. On a transport failure the SDK-wide
     * ACTION_LOGIN_FAILED callback goes out before the caller's onFail.
     */
    static void doAccountLogin(final Map<String, String> params,
                              final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                accountLogin(params, result, callback);
            }

            @Override
            public void onFail(String errorMsg) {
                if (GMSDK.getActivity() != null) {
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "登陆失败");
                    }
                }
                sendLoginFaildCallBack(errorMsg);
                callback.onFail(errorMsg);
                SDKLog.e(TAG, "activite error..." + errorMsg);
            }
        });
    }

    /**
     * Records type 4, refreshes the login-type config, then commits with the account name from the
     * user_name param so it is stored on the user.
     */
    private static void accountLogin(Map<String, String> params, String result, HttpRequestCallback callback) {
        LoginInfoUtil.setLastLoginType(4);
        doGetLoginType(null);
        loginSuccCommit(result, "ownLogin_account_success", "account", params.get("user_name"), callback);

    }

    /**
     * Binds an account using HttpProxy.bindPost rather than post. open_code is kept only for the
     * bind analytics event.
     */
    static void doAccountBind(String open_code,final Map<String, String> params,
                              final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.bindPost(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                accountbind(open_code, result,callback);
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
                SDKLog.e(TAG, "activite error..." + errorMsg);
            }
        });
    }

    /**
     * A true status saves the returned user and answers the caller, and the bind event is logged
     * afterwards if EventUtils still reports a bind.
     */
    private static void accountbind(String open_code, String result, HttpRequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("status")) {
                // Empty labels leave the stored user without a login type or account name.
                // saveUser would log a login event under the last login type only if no bind is in
                // progress.
                saveUser(result,"", "");
                callback.onSuccess(result);
                if(EventUtils.getIntance().isBind()){
                    AfFbEvent.doEventBind(open_code);
                }

            } else {
                // A false status passes the server's errortext. If that key is missing, the
                // exception branch passes the exception message instead.
                callback.onFail(jsonObject.getString("errortext"));
                if(EventUtils.getIntance().isBind()){

                }
            }
        } catch (Exception e) {
            callback.onFail(e.getMessage());
            SDKLog.e(TAG, "activite error...", e);
            if(EventUtils.getIntance().isBind()){
            }
        }
    }

    /**
     * Password reset by email. A true status means the reply also carries a login session, which
     * is saved with the label "account" and the email as account name.
     */
    static void doForgetPass(final Map<String, String> params,
                               final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        // saveUser catches its own exceptions, so the caller still gets onSuccess
                        // even if the reply lacks token or uid and nothing was saved.
                        saveUser(result,"account", params.get("email"));
                        callback.onSuccess(result);
                    }else{
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Changes the password and stores the session returned with the new credentials.
     */
    public static void changePassword(Map<String, String> params, final HttpRequestCallback callback) {
        HttpProxy.post(params, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        // The user is rebuilt from the reply with empty labels, so the stored user
                        // has no login type or account name set after this call.
                        saveUser(result, "", "");
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }


            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Generic status check for device payment info. A true status forwards the raw reply, and a
     * false one forwards errortext.
     */
    static void getDevicePayInfo(final Map<String, String> params,
                               final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }


            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }


    /**
     * Only onSuccessObj and onFail are overridden, so the reply is expected as an object of the
     * given class. A reply of another type throws ClassCastException, which ends up in onFail with
     * its message.
     */
    static void getQuestionTotal(final Map<String, String> params,
                                 final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            // The object's own status flag decides the outcome. On success the same object goes to
            // the caller, and on failure its errortext does.
            @Override
            public void onSuccessObj(Object result) {
                try {
                    QuestionTotalInfo questionTotalInfo = (QuestionTotalInfo) result;
                    if (questionTotalInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(questionTotalInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Same object-status pattern as getQuestionTotal, for CommonProblemsInfo replies.
     */
    static void getQuestionComment(final Map<String, String> params,
                                 final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                try {
                    CommonProblemsInfo commonProblemsInfo = (CommonProblemsInfo) result;
                    if (commonProblemsInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(commonProblemsInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Same pattern for CommonProblemsSecondInfo replies.
     */
    static void getQuestionCommentSecond(final Map<String, String> params,
                                   final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                try {
                    CommonProblemsSecondInfo commonProblemsSecondInfo = (CommonProblemsSecondInfo) result;
                    if (commonProblemsSecondInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(commonProblemsSecondInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Same pattern for AccountPlatBalanceInfo. getUserVipLevel reaches this through GmHttpManager.
     */
    static void getAccountPlatBalance(final Map<String, String> params,
                                         final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                try {
                    AccountPlatBalanceInfo accountPlatBalanceInfo = (AccountPlatBalanceInfo) result;
                    if (accountPlatBalanceInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(accountPlatBalanceInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Refreshes the stored VIP level after each saveUser. Nothing is reported back, and a reply
     * without a VIP level changes nothing.
     */
    static void getUserVipLevel() {
        GmHttpManager.getAccountPlatBalance(new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                super.onSuccessObj(result);
                AccountPlatBalanceInfo accountPlatBalanceInfo = (AccountPlatBalanceInfo) result;
                if (accountPlatBalanceInfo != null && accountPlatBalanceInfo.getVipLevel() != null) {
                    // The level must be a decimal integer string: "3" stores 3, while any other
                    // text makes parseInt throw inside this callback.
                    Config.getInstance().setGmVipLevel(Integer.parseInt(accountPlatBalanceInfo.getVipLevel()));
                    GarriMexManager.updateUserInfo("0","0","0","0","0","0");
                }
            }
        });
    }

    /**
     * Same object-status pattern for RoleListInfo.
     */
    static void getRoleList(final Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                try {
                    RoleListInfo roleListInfo = (RoleListInfo) result;
                    if (roleListInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(roleListInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Same object-status pattern for OrderInfo.
     */
    static void getOrderList(final Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {

            @Override
            public void onSuccessObj(Object result) {
                try {
                    OrderInfo orderInfo = (OrderInfo) result;
                    if (orderInfo.status) {
                        callback.onSuccessObj(result);
                    } else {
                        callback.onFail(orderInfo.errortext);
                    }
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

     /*
    FAQ and feedback endpoints
     */

    static void getCategoryProblem(Map<String, String> params, Class clazz, HttpRequestCallback callback) {
        // The feedback endpoints take relative paths and use the get4Feedback, post4Feedback or
        // upload4FeedbackFile helpers, which pass the caller's callback straight through with no
        // status checks here.
        HttpProxy.get4Feedback("/api/faq/list",params,clazz,callback);
    }

    static void faqClick(Map<String, String> params, Class clazz, HttpRequestCallback callback) {
        HttpProxy.post4Feedback("/api/faq/click",params,clazz,callback);
    }

    /**
     * Creating and replying to feedback both upload the attached files with the form params and
     * give no response class.
     */
    public static void createFeedback(Map<String, String> params, List<File> files, HttpRequestCallback httpRequestCallback) {
        HttpProxy.upload4FeedbackFile("/api/feedback/create",params,null,httpRequestCallback,files);
    }

    public static void postFeedbackReply(Map<String, String> params, List<File> files, HttpRequestCallback httpRequestCallback) {
        HttpProxy.upload4FeedbackFile("/api/feedback/reply",params,null,httpRequestCallback,files);
    }

    public static void feedbackIgnore(Map<String, String> params, HttpRequestCallback httpRequestCallback) {
        HttpProxy.post4Feedback("/api/feedback/ignore",params,null,httpRequestCallback);
    }

    /**
     * Polling, the feedback list and the detail view name their response classes, so their callers
     * receive parsed objects.
     */
    public static void pollNewMessage(Map<String, String> params, HttpRequestCallback httpRequestCallback) {
        HttpProxy.post4Feedback("/api/poll",params,MessageInfo.class,httpRequestCallback);
    }

    public static void getUserFeedbackList(Map<String, String> params, HttpRequestCallback httpRequestCallback) {
        HttpProxy.post4Feedback("/api/feedback/list",params,FeedbackListInfo.class,httpRequestCallback);
    }

    public static void getFeedbackDetail(Map<String,String> params,HttpRequestCallback httpRequestCallback){
        HttpProxy.get4Feedback("/api/feedback/detail",params,FeedbackDetailInfo.class,httpRequestCallback);
    }

    /**
     * Heartbeat. Only event_type "3" does anything: it shows the real-name tips dialog with the
     * reply's title and message.
     */
    static void doHeartBeat(final Map<String, String> params, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(params, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String event_type = jsonObject.optString("event_type");
                    // optString returns an empty string for a missing key, so a reply without
                    // event_type does nothing and cannot throw here.
                    if (event_type.equals("3")) {
                        String event_data_message = jsonObject.optString("event_data_message");
                        String event_data_title = jsonObject.optString("event_data_title");
                        DeleteHintDialog.showRealNameTipsDialog(event_data_title, event_data_message);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Heartbeat failures are ignored, and only an unparsable successful reply is
                // swallowed by the catch above.
                return;
            }
        });
    }

    /**
     * Last step of a successful login. A close_type of "1" turns the login into an account-closed
     * notice; any other value answers the caller, sends the SDK-wide success callback and may
     * start the real-name check.
     */
    private static void sendLoginSuccCallBack(String token, String uid, String close_type, String close_remark, String result, HttpRequestCallback callback) {
        try {
            // For a closed account the SDK-wide ACTION_LOGIN_FAILED goes out with an empty result
            // and the notice dialog shows close_remark. The caller's callback gets neither
            // onSuccess nor onFail.
            if (StringUtils.isEquals(close_type, "1")){
                sendLoginFaildCallBack("");
                checkCloseAccount(close_remark);
            }else{
                // The caller is answered first. The SDK-wide callback gets only token and uid, not
                // the full reply.
                callback.onSuccess(result);
                JSONObject root = new JSONObject();
                root.put("token",token);
                root.put("uid",uid);
                if (GMSDK.getActivity() != null) {
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                    }
                }
                Log.i("sendLoginSuccCallBack","uid:"+uid);
                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC, root);
                // Only the first entry of the device's default locale list is checked, by its
                // language code.
                String country = LocaleList.getDefault().get(0).getLanguage();
                // Vietnamese users go through the Appota real-name check when it is enabled
                if (!Config.getInstance().getEnableRealName() || !country.equals("vi")) {
                    SDKLog.d(TAG, "关闭实名认证");
                }else {
                    String gameId = "";
                    String pem = "";
                    // When the real-name config or its provider entry is absent, the game id and
                    // key stay empty and the request is still sent.
                    if (Config.getInstance().getSetting().getRealname_config()!=null&&Config.getInstance().getSetting().getRealname_config().getAppota()!=null){
                        gameId=Config.getInstance().getSetting().getRealname_config().getAppota().getGame_id();
                        pem=Config.getInstance().getSetting().getRealname_config().getAppota().getSecret_key();
                    }else {
                        SDKLog.d(TAG, "realname gameId = null");
                    }
                    final String gameFinalId = gameId;
                    final String user_name = Config.getInstance().getmUser().getUid();
                    // The hash is the MD5 of uid, a pipe and the secret key. For example, uid
                    // "123" with key "k" hashes the text "123|k".
                    final String hash = GlobalUtil.getMD5(user_name + "|" + pem);
                    String realnameUrl = "https://id.gamota.com/api/v1/" + gameId + "/check";
                    Map<String, String> params = new HashMap<>();
                    params.put("user_name", user_name);
                    params.put("hash", hash);
                    // A successful check only logs. A failed check stores a profile page address
                    // built from the game id, uid and hash in Config, then opens
                    // RealNameCheckActivity on the current activity.
                    GameHttpPresenter.doRealNameCheck(realnameUrl, params, null, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG,"已实名");
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            Log.d(TAG,"未实名");
                            Intent intent = new Intent();
                            Config.getInstance().setRealNameUrl("https://id.gamota.com/v1/profile/"+ gameFinalId +"?user_name="+user_name+"&hash="+hash);
                            intent.setClass(GMSDK.getActivity(), RealNameCheckActivity.class);
                            GMSDK.getActivity().startActivity(intent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the SDK-wide ACTION_LOGIN_FAILED callback with the given text, which may be empty.
     */
    private static void sendLoginFaildCallBack(String result) {
        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, result);
    }

    /**
     * Shows the account-closure notice with the server's remark on the current SDK activity.
     */
    private static void checkCloseAccount(String close_remark) {
        CloseDownNoticeDialog
                closeDownDialog =
                new CloseDownNoticeDialog(GMSDK.getActivity(), close_remark);
        closeDownDialog.show();
    }

}
