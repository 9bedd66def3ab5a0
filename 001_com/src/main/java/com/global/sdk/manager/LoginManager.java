/*
 * Runs the SDK's startup login sequence: load system settings when Config has none, show any
 * pre-login notice, then pick a login path. Control goes from getLoginTypeAndLogin to doGetNotice
 * and then isFastLoginOnly, which chooses doQooLogin, doLogin or the NewLoginActivity screen. Each
 * server login that succeeds fetches the game URL and reports it through CallBackManager as
 * ACTION_LOGIN_SUCC_URL. Failures post message code 2 or 4 to mHandler, which opens the login
 * screen on the main thread. checkDialog and startPlayTimer read Config's setting without a null
 * check, so they are called only from the settings request's success callback.
 */
package com.global.sdk.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.listenner.ToastTipsClickListenner;
import com.global.sdk.model.NoticeInfo;
import com.global.sdk.model.SettingBean;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.util.TimerSever;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.qooapp.opensdk.common.QooAppCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 检查登录
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    private static LoginManager mInstance = null;


    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parses dateString with a SimpleDateFormat built from dateFormat, using the device's default
     * locale and time zone, and returns epoch milliseconds. For "yyyy-MM-dd" the result is
     * midnight at the start of that day. If parsing fails, the stack trace is printed and the
     * method returns the current time.
     */
    public static long getStringToDate(String dateString, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // This default is what is returned on a ParseException. In checkDialog, an unparsable end
        // date therefore yields a time taken before nowtime is read, so the window test fails and
        // no dialog is shown.
        Date date = new Date();
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Requests the notice settings and then always continues to isFastLoginOnly. If the
     * before-login notice text is non-empty, a tips dialog is shown first and login continues only
     * from its OK click listener. An empty notice or a failed request continues at once.
     */
    private void doGetNotice() {
        GameHttpManager.doGetNoticeSetting(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                // The cast assumes GameHttpManager delivers a NoticeInfo through onSuccessObj for
                // this request.
                NoticeInfo noticeInfo = (NoticeInfo) result;
                if (!TextUtils.isEmpty(noticeInfo.getBefore_login_notice())) {
                    DialogPresenter.showTipsDialog(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_toast_tips_title_01), noticeInfo.getBefore_login_notice(), "OK", false, false, new ToastTipsClickListenner() {
                        @Override
                        public void onClick(View v) {
                            isFastLoginOnly();
                        }
                    });
                } else
                    isFastLoginOnly();

            }

            @Override
            public void onFail(String error) {
                isFastLoginOnly();
            }
        });
    }

    /**
     * Public entry point for login. When Config holds no setting yet, it is fetched first. On
     * success the notice step, the rating-dialog window check and the play timer all start. On
     * failure only the notice step runs. When a setting already exists, only the notice step runs,
     * so checkDialog and startPlayTimer are skipped on that path.
     */
    public void getLoginTypeAndLogin() {

        SDKLog.d(TAG, "开始获取设置");
        if (Config.getInstance().getSetting() == null)
            GameHttpManager.doGetSysSetting(new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    SDKLog.d(TAG, "开始获取设置 onSuccessObj");
                    doGetNotice();
                    checkDialog();
                    startPlayTimer();
                }

                @Override
                public void onFail(String error) {
                    doGetNotice();
                    SDKLog.d(TAG, "开始获取设置 onFail" + error);
                }
            });
        else {
            doGetNotice();
            SDKLog.d(TAG, "getSetting() != null");
        }
    }


    /**
     * Counts play time (TimerSever) when the settings' evaluation asks for the rating dialog at play hours.
     */
    private void startPlayTimer() {
        // No null check on getSetting(): this depends on being called only after the settings
        // request succeeded.
        SettingBean.EvaluationBean evaluation = Config.getInstance().getSetting().getEvaluation();
        // The timer service starts only when evaluation exists, is enabled and has a non-empty
        // play_time. The value of play_time is not read here, only tested for emptiness.
        if (evaluation != null && evaluation.isEnable() && !TextUtils.isEmpty(evaluation.getPlay_time())) {
            GMSDK.getActivity().startService(new Intent(GMSDK.getActivity(), TimerSever.class));
        }
    }

    /**
     * Shows the rating dialog when the current time falls strictly inside the window given by
     * evaluation.time_interval. Nothing happens when evaluation or time_interval is null.
     */
    private void checkDialog() {

        if (Config.getInstance().getSetting().getEvaluation() != null && Config.getInstance().getSetting().getEvaluation().getTime_interval() != null) {
            String time_interval = Config.getInstance().getSetting().getEvaluation().getTime_interval();
            // time_interval must hold at least two comma-separated parts. Parts after the second
            // are ignored, and with no comma, times[1] throws ArrayIndexOutOfBoundsException.
            String[] times = time_interval.split(",");
            String starTime = times[0];
            String endTime = times[1];
            long start_time = getStringToDate(starTime, "yyyy-MM-dd");
            long end_time = getStringToDate(endTime, "yyyy-MM-dd");
            long nowtime = System.currentTimeMillis();
            // Each bound is midnight at the start of its day, so the window opens at the start of
            // the start date and closes at the start of the end date. The end date itself is
            // outside the window.
            if (start_time < nowtime && nowtime < end_time) {
                DialogPresenter.gotoAccessDialog(); //触发弹框
            }
        }

    }

    
    /**
     * Order of precedence: the Qoo flag is checked first, then the fast-login-only flag. If
     * neither is set, the user is sent to the login screen to choose.
     */
    private void isFastLoginOnly() {

        if (Config.getInstance().getQoo()) {
            SDKLog.d(TAG, "QOO login");
            doQooLogin();
        } else {
            if (Config.getInstance().isOnlyFastLogin()) {
                SDKLog.i(TAG, "isOnlyFastLogin 1");
                doLogin();
            } else {
                SDKLog.i(TAG, "to loginactivity");
                Intent intent = new Intent(GMSDK.getActivity(), NewLoginActivity.class);
                GMSDK.getActivity().startActivity(intent);
            }
        }

    }

    /**
     * 基本登录方法
     */
    private void doLogin() {
        SDKLog.d(TAG, "开始查询本地文件，执行登录");
        User userInfo = FileUserInfoManager.getInstance().getLastUser();
        if (userInfo != null) {
            SDKLog.e(TAG, "mUserInfo != null");
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                SDKLog.e(TAG, "doTokenLogin .... ");
                GmHttpManager.doTokenLogin(userInfo.getLoginType(), userInfo.getToken(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                SDKLog.e(TAG, "ACTION_LOGIN_SUCC_URL");
                                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, result);
                                // Order repair runs only after the login success callback has been
                                // sent.
                                GooglePayManager.getInstance().loginCheckOrderRepair();
                            }

                            @Override
                            public void onFail(String error) {
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        });

                    }

                    @Override
                    public void onFail(String error) {
                        // Any onFail in this chain posts code 2, which opens the login screen with
                        // no error flag.
                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String result) {
                        // Unlike onFail, an error from token login posts code 4, so the login
                        // screen opens with showError set.
                        super.onError(result);
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                });
            } else {
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);
            }
        } else {
            SDKLog.e(TAG, "mUserInfo == null");
            GmHttpManager.doFastLogin(GMSDK.getActivity(), new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            SDKLog.e(TAG, "ACTION_LOGIN_SUCC_URL");
                            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, result);
                            GooglePayManager.getInstance().loginCheckOrderRepair();
                        }

                        @Override
                        public void onFail(String error) {

                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    });

                }

                @Override
                public void onFail(String error) {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            });
        }

    }

    /**
     * QooAppSDK
     */
    private void doQooLogin() {
        // Initialises the QooApp SDK with the current activity, reads user_id, name, avatar and
        // is_anonymous from the response's data object, and sends them to the server login. An
        // initialise error is only logged, and no handler message is posted.
        QooAppOpenSDK.initialize(new QooAppCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "response=" + response);

                String userId = null;
                String name = null;
                String avatar = null;
                Boolean isAnonymous = false;
                // If any key is missing or the JSON is malformed, the values read so far are kept.
                // The rest stay null, or false for isAnonymous, and are still passed to
                // GmHttpManager.doQooLogin.
                try {
                    JSONObject qoo_jsonobject = new JSONObject(response);
                    JSONObject datas = qoo_jsonobject.getJSONObject("data");
                    userId = datas.getString("user_id");
                    name = datas.getString("name");
                    avatar = datas.getString("avatar");
                    isAnonymous = datas.getBoolean("is_anonymous");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GmHttpManager.doQooLogin(userId, name, avatar, isAnonymous, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {

                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, result);
                                // After success is reported, purchases from the QooApp SDK are
                                // restored and each one is consumed with its own asynchronous
                                // consume call. Each successful consume closes the payment UI.
                                QooAppOpenSDK.getInstance().restorePurchases(new QooAppCallback() {
                                    @Override
                                    public void onSuccess(String obj) {
                                        try {
                                            Log.d(TAG, "restorePurchases response= " + obj);
                                            JSONObject restorePurchasesData = null;
                                            JSONArray restorePurchases = null;
                                            restorePurchasesData = new JSONObject(obj);
                                            // getJSONArray throws a JSONException when "data" is
                                            // absent. The catch below handles it, and then no
                                            // purchase is consumed.
                                            restorePurchases = restorePurchasesData.getJSONArray("data");

                                            if (restorePurchases != null) {
                                                int restorePurchasesCount = restorePurchases.length();
                                                for (int i = 0; i < restorePurchasesCount; i++) {
                                                    // 消耗Purchase
                                                    JSONObject purchase = restorePurchases.getJSONObject(i);
                                                    String inApp_purchase_id = purchase.getString("purchase_id");
                                                    String inApp_token = purchase.getString("token");
                                                    QooAppOpenSDK.getInstance().consume(new QooAppCallback() {
                                                        @Override
                                                        public void onSuccess(String obj) {
                                                            Log.d(TAG, "response = " + obj);
                                                            QooAppOpenSDK.getInstance().closePaymentUI();
                                                        }

                                                        @Override
                                                        public void onError(String error) {
                                                            Log.e(TAG, "error = " + error);
                                                        }
                                                    }, inApp_purchase_id, inApp_token);
                                                }
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Errors from restorePurchases are ignored, and login has
                                    // already been reported by this point.
                                    @Override
                                    public void onError(String error) {
                                    }
                                });

                            }

                            @Override
                            public void onFail(String error) {
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        });

                    }

                    @Override
                    public void onFail(String error) {

                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                });
            }


            @Override
            public void onError(String error) {
                Log.d(TAG, "error=" + error);
            }
        }, GMSDK.getActivity());
    }

    /**
     * Bound to the main looper, so startActivity runs on the UI thread whichever thread the HTTP
     * or SDK callbacks use. Code 2 opens the plain login screen, code 4 adds the extra
     * showError=1, and any other code is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    GMSDK.getActivity().startActivity(new Intent(GMSDK.getActivity(), NewLoginActivity.class));
                    break;
                case 4:
                    Intent intent = new Intent(GMSDK.getActivity(), NewLoginActivity.class);
                    intent.putExtra("showError", 1);
                    GMSDK.getActivity().startActivity(intent);
                    break;
            }
        }
    };

}
