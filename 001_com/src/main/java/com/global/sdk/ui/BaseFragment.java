/*
 * Runs the shared login and account-bind logic behind the SDK's login screens. It starts Google,
 * Facebook, Twitter and LINE sign-in, collects their results in onActivityResult (Facebook through
 * a callback registered in onActivityCreated), and sends the credentials to the server. When
 * Config.isThirdNeedLogin() is true that call is a login; otherwise it binds the account. A
 * successful login is followed by a game URL request, whose answer goes out through
 * CallBackManager before dofinish closes the host activity. Network callbacks reach the UI by
 * posting codes to mHandler, which dismisses the loading view the verify methods show; onAttach
 * must run before any helper that touches baseActivity.
 */
package com.global.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.landui.LandCustomerServerFragment;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.FaceUserBean;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.ui.kf.CustomerServerFragment;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.LoginInfoUtil;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses call the ...Login, redirect and setup helpers from their own views; this class owns
 * the fragment transactions into R.id.content_guaimao and the handling of every third-party
 * result.
 */
public class BaseFragment extends Fragment {
    // 1: login success, 2: toast message, 3: dismiss loading, 4: show login error page
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    baseActivity.dismissLoading();
                    // String.valueOf turns a null obj into the text "null", so a sender that
                    // leaves obj unset still produces a callback argument.
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, String.valueOf(msg.obj));
                    dofinish();
                    break;
                }
                case 2: {
                    baseActivity.dismissLoading();
                    String msgStr = (String) msg.obj;
                    // A code 2 message without obj, as sent by the failed game URL branches of
                    // doLastLogin, ends here after dismissing the loading view, so no toast
                    // appears and the activity stays open.
                    if (GMSDK.getActivity() == null || msgStr == null) return;
                    ToastHelper.toast(GMSDK.getActivity(), msgStr);
                    break;
                }
                case 3:
                    baseActivity.dismissLoading();
                    break;
                case 4: {
                    baseActivity.dismissLoading();
                    // The error page is pushed with redirectFragment, so a back press pops it and
                    // shows this fragment again.
                    LoginErrorFragment loginErrorFragment = new LoginErrorFragment();
                    redirectFragment(loginErrorFragment);
                    break;
                }
            }
        }
    };
    /**
     * Set in onAttach(Context) by casting the host, so this fragment can only be attached to a
     * BaseActivity; every navigation and loading helper reads it.
     */
    protected BaseActivity baseActivity;
    private static final String TAG = BaseFragment.class.getName();
    private CallbackManager callbackManager;
    /**
     * Each request code routes its own sign-in result inside onActivityResult; the three values
     * must stay distinct from each other and from the codes the Facebook callbackManager handles.
     */
    private static final int RC_SIGN_IN = 111;
    private static final int LINE_SIGN_IN = 222;
    static final int TWITTER_SIGN_IN = 333;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in onActivityCreated; if googleLogin runs before that, the null client throws inside
     * its try block and only the catch branch runs.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every activity result is passed to this manager in onActivityResult, so it has to exist
        // before any sign-in activity can return.
        callbackManager = CallbackManager.Factory.create();
        // The callback decides between bind and login from EventUtils.isBind() at the moment the
        // result arrives, not when the login was started.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SDKLog.d(TAG, "[facebook]  login..suc...loginResult:" + loginResult.toString());
                SDKLog.d(TAG, "[facebook]  login..suc...token received");
                SDKLog.d(TAG, "[facebook]  login..suc...uid:" + loginResult.getAccessToken().getUserId());
                SDKLog.d(TAG, "[facebook]  login..suc...applicationId:" + loginResult.getAccessToken().getApplicationId());

                // The status toasts in these callbacks appear only when autoTestStatus() is on;
                // the game only learns the outcome through CallBackManager or the verify step.
                if (EventUtils.getIntance().isBind()) {
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                } else {
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "登陆成功");
                }
                // The token, app id and user id are stored in the Config singleton before
                // doFacebookLoginVerify runs, because the bind branch there reads them back from
                // Config instead of taking parameters.
                FaceUserBean faceUserBean = new FaceUserBean();
                faceUserBean.setToken(loginResult.getAccessToken().getToken());
                faceUserBean.setAppid(loginResult.getAccessToken().getApplicationId());
                faceUserBean.setUid(loginResult.getAccessToken().getUserId());
                Config.getInstance().setmFaceUser(faceUserBean);
                doFacebookLoginVerify();

            }

            @Override
            public void onCancel() {
                SDKLog.d(TAG, "[facebook]  login..cancel");
                if (EventUtils.getIntance().isBind()) {
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "取消绑定");
                } else {
                    // Only login mode reports the cancel to the game; in bind mode the caller gets
                    // nothing, and both modes then close the activity.
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_CANCEL, "fb login cancel");
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "取消登录");
                }
                dofinish();

            }

            @Override
            public void onError(FacebookException error) {
                SDKLog.d(TAG, "[facebook]  login..error..:" + error);
                // When error is null the message stays empty, so the reported text becomes exactly
                // "fb login error, message=".
                String msg = "";
                if (error != null) {
                    msg = error.toString();
                }

                Bundle params = new Bundle();
                params.putString("fb_message", msg);

                HashMap<String, Object> map = new HashMap<>();
                map.put("af_message", msg);

                Bundle firParams = new Bundle();
                firParams.putString("fire_message", msg);
                // The activity is finished before the failure is reported, so the callback fires
                // while the login UI is already closing.
                dofinish();
                if (EventUtils.getIntance().isBind()) {
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                } else {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "fb login error, message=" + msg);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                }

            }
        });

        // Passing the configured client id to requestIdToken makes the sign-in result carry an ID
        // token, which handleSignInResult needs; an empty token there counts as a failed login.
        String clientId = ConfigManager.getInstance().getGoogle_clientId();
        SDKLog.d(TAG, "clientID:" + clientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        // getActivity() is used here because the activity is attached when onActivityCreated runs.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    /**
     * Creates the fragment by class name through Fragment.instantiate, so clazz must be a Fragment
     * subclass with a public no-argument constructor; the cast to T is unchecked.
     */
    protected static <T> T getFragmentByName(Context context, Class<T> clazz) {
        Fragment popupWindow = Fragment.instantiate(context, clazz.getName());
        return (T) popupWindow;
    }

    /**
     * Delegates to the host activity, so the activity's own back handling decides whether a
     * fragment is popped or the screen closes; nothing happens once baseActivity is gone.
     */
    protected void onBackPressed() {
        Log.d("TAG", "[onBackPressed]");
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }

    /**
     * Hides this fragment and adds f without a back stack entry, so a back press does not bring
     * this screen back; if f is already added it is only shown again.
     */
    void redirectFragmentCantGoBack(Fragment f) {
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            transaction.hide(this);
            transaction.add(R.id.content_guaimao, f);
        } else {
            transaction.hide(this);
            transaction.show(f);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity saved its state,
        // at the cost of the change being dropped if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    void redirectFragmentCantGoBack(Fragment f, Bundle args) {
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            transaction.hide(this);
            transaction.add(R.id.content_guaimao, f);
        } else {
            transaction.hide(this);
            transaction.show(f);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Unlike the CantGoBack variant this records the add on the back stack, so pop() or a back
     * press removes f and shows this fragment again; when f is already added only a show is done
     * and nothing is recorded for pop to undo.
     */
    protected void redirectFragment(Fragment f) {
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            transaction.hide(this);
            transaction.add(R.id.content_guaimao, f);
            transaction.addToBackStack(null);
        } else {
            transaction.hide(this);
            transaction.show(f);
        }
        transaction.commitAllowingStateLoss();
    }

    protected void redirectFragment(Fragment f, Bundle args) {
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            transaction.hide(this);
            transaction.add(R.id.content_guaimao, f);
            transaction.addToBackStack(null);
        } else {
            transaction.hide(this);
            transaction.show(f);
        }
        transaction.commitAllowingStateLoss();
        // commit only schedules the transaction, so a newly added f gets args before its lifecycle
        // callbacks run on a later main-loop pass.
        f.setArguments(args);
    }

    protected void pop() {
        // Pops the newest entry recorded by redirectFragment; popBackStack is asynchronous, so the
        // screen changes after this method returns.
        baseActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Queues count pops, each undoing one recorded redirect; for example count 2 after A→B→C
     * returns to A, and a count of zero or less pops nothing.
     */
    protected void pop(int count) {
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }

    /**
     * Starts Google sign-in; the result arrives in onActivityResult with RC_SIGN_IN and goes to
     * handleSignInResult.
     */
    protected void googleLogin() {
        try {
            SDKLog.e(TAG, "开始发起Google登录");
            // The intent is taken before signOut, and the activity starts without waiting for
            // signOut to finish; clearing the remembered account lets the chooser be shown again.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                ToastUtil.toast(GMSDK.getActivity(), "取消登录");
        }


    }

    /**
     * When a valid Facebook token exists, logging out first forces a fresh login, so the
     * registered callback receives a new LoginResult; both branches request the same read
     * permissions through this fragment.
     */
    protected void facebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    callbackManager,
                    Arrays.asList("public_profile", "email")
            );
        } else {
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    callbackManager,
                    Arrays.asList("public_profile", "email")
            );
        }


    }

    protected void twitterLogin() {
        // TwitterLoginActivity is expected to return its token string in the "twitterResult"
        // extra, which onActivityResult passes on to doTwitterLoginVerify.
        startActivityForResult(new Intent(baseActivity, TwitterLoginActivity.class), TWITTER_SIGN_IN);
    }

    /**
     * Requests only the PROFILE scope with the LINE channel from ConfigManager; onActivityResult
     * reads the token and profile from the returned LineLoginResult.
     */
    protected void lineLogin() {
        startActivityForResult(
                LineLoginApi.getLoginIntent(
                        baseActivity,
                        ConfigManager.getInstance().getLine_channel(),
                        new LineAuthenticationParams.Builder()
                                .scopes(Arrays.asList(Scope.PROFILE))
                                .build()
                ),
                LINE_SIGN_IN
        );
    }

    /**
     * Picks the landscape or portrait customer service fragment from Config.getLandscape(), pushes
     * it on the back stack and hands over from after the transaction is scheduled.
     */
    public void goKefuNew(String from) {
        if (Config.getInstance().getLandscape()) {
            LandCustomerServerFragment landCustomerServerFragment = new LandCustomerServerFragment();
            redirectFragment(landCustomerServerFragment);
            landCustomerServerFragment.setFrom(from);
        } else {
            CustomerServerFragment customerServerFragment = new CustomerServerFragment();
            redirectFragment(customerServerFragment);
            customerServerFragment.setFrom(from);
        }
    }

    public void goKefu() {
        GMSDK.showQuestions();
    }


    /**
     * result is the token string returned by TwitterLoginActivity, sent unchanged. In login mode a
     * server failure dismisses the loading view and closes the activity without any callback.
     */
    private void doTwitterLoginVerify(String result) {
        baseActivity.showLoading();
        if (Config.getInstance().isThirdNeedLogin()) {
            GmHttpManager.doTwitterLogin("twitter", result, new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    doRecheckLogin(response, "twitter");

                }

                @Override
                public void onFail(String error) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                    dofinish();
                }
            });
        } else {
            GmHttpManager.doAccoutBind("twitter", result, new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Message msg = new Message();
                    // With getBindToast() true the code is 3, which only dismisses loading, so the
                    // success text in obj is never toasted; with false, code 2 toasts it.
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = baseActivity.getString(R.string.gm_bind_success);
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_SUCCESS);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                    // Broadcasts com.bind.refresh with bind_refresh=1 from the host activity so
                    // that other receivers can refresh their bind state.
                    Intent intent = new Intent();
                    intent.setAction("com.bind.refresh");
                    intent.putExtra("bind_refresh", 1);
                    if (baseActivity != null) {
                        baseActivity.sendBroadcast(intent);
                    }
                    dofinish();
                }

                @Override
                public void onFail(String error) {
                    String errortext = "";
                    String errorno = "";
                    // error is read as JSON with errortext and errorno; if it is not JSON both
                    // stay empty, and if only errorno is missing errortext is kept while the
                    // failure callback gets an empty errorno.
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        errortext = jsonObject.getString("errortext");
                        errorno = jsonObject.getString("errorno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = errortext;
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_FAILED, errorno);
                    dofinish();
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                }
            });
        }

    }

    /**
     * Shows loading and then either logs in or binds with the Facebook account; the bind branch
     * depends on the FaceUserBean that the Facebook callback stored in Config just before this
     * call.
     */
    private void doFacebookLoginVerify() {
        baseActivity.showLoading();
        if (Config.getInstance().isThirdNeedLogin()) {

            // The login request passes only the type name; the token saved in Config by the
            // callback is the only copy of the credentials this class keeps.
            GmHttpManager.doFacebookLogin("facebook", new HttpRequestCallback() {

                @Override
                public void onSuccess(String response) {
                    doRecheckLogin(response, "facebook");
                }

                @Override
                public void onFail(String error) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                    dofinish();
                }
            });
        } else {
            // Builds the bind payload with the keys access_token, id and app_id from the stored
            // FaceUserBean.
            JSONObject obj = new JSONObject();
            try {
                obj.put("access_token", Config.getInstance().getmFaceUser().getToken());
                obj.put("id", Config.getInstance().getmFaceUser().getUid());
                obj.put("app_id", Config.getInstance().getmFaceUser().getAppid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmHttpManager.doAccoutBind("facebook", obj.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = baseActivity.getString(R.string.gm_bind_success);
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_SUCCESS);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定成功");

                    Intent intent = new Intent();
                    intent.setAction("com.bind.refresh");
                    intent.putExtra("bind_refresh", 1);
                    if (baseActivity != null) {
                        baseActivity.sendBroadcast(intent);
                    }
                    dofinish();

                }

                @Override
                public void onFail(String error) {
                    String errortext = "";
                    String errorno = "";
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        errortext = jsonObject.getString("errortext");
                        errorno = jsonObject.getString("errorno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = errortext;
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_FAILED, errorno);
                    dofinish();
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                }
            });
        }
    }

    /**
     * LINE verification; unlike the other verify methods, a failed login here only dismisses the
     * loading view and leaves the activity open so the user can pick again.
     */
    private void doLineLoginVerify(String accessToken, String userid, String displayName, String pictureUrl) {

        baseActivity.showLoading();
        if (Config.getInstance().isThirdNeedLogin()) {

            GmHttpManager.doLINELogin(accessToken, userid, displayName, pictureUrl, "line", new HttpRequestCallback() {

                @Override
                public void onSuccess(String response) {
                    doRecheckLogin(response, "line");
                }

                @Override
                public void onFail(String error) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                }
            });

        } else {
            // The bind payload keys are accessToken, userID, displayName and pictureUrl;
            // pictureUrl arrives as an empty string when the profile has none.
            JSONObject obj = new JSONObject();
            try {
                obj.put("accessToken", accessToken);
                obj.put("userID", userid);
                obj.put("displayName", displayName);
                obj.put("pictureUrl", pictureUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmHttpManager.doAccoutBind("line", obj.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = baseActivity.getString(R.string.gm_bind_success);
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_SUCCESS);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                    Intent intent = new Intent();
                    intent.setAction("com.bind.refresh");
                    intent.putExtra("bind_refresh", 1);
                    if (baseActivity != null) {
                        baseActivity.sendBroadcast(intent);
                    }
                    dofinish();
                }

                @Override
                public void onFail(String error) {
                    String errortext = "";
                    String errorno = "";
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        errortext = jsonObject.getString("errortext");
                        errorno = jsonObject.getString("errorno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = errortext;
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_FAILED, errorno);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                    dofinish();
                }
            });
        }
    }

    /**
     * userid is the Google account id, clientid the configured server client id, and idToken the
     * token checked non-empty by handleSignInResult.
     */
    private void doGoogleLoginVerify(String userid, String clientid, String idToken) {
        baseActivity.showLoading();
        if (Config.getInstance().isThirdNeedLogin()) {
            GmHttpManager.doGoogleLogin(userid, clientid, idToken, "google", new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    doRecheckLogin(response, "google");
                }

                @Override
                public void onFail(String error) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                    dofinish();

                }
            });
        } else {
            // The bind payload keys are userID, clientID and idToken.
            JSONObject obj = new JSONObject();
            try {
                obj.put("userID", userid);
                obj.put("clientID", clientid);
                obj.put("idToken", idToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmHttpManager.doAccoutBind("google", obj.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = baseActivity.getString(R.string.gm_bind_success);
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_SUCCESS);
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                    Intent intent = new Intent();
                    intent.setAction("com.bind.refresh");
                    intent.putExtra("bind_refresh", 1);
                    if (baseActivity != null) {
                        baseActivity.sendBroadcast(intent);
                    }
                    dofinish();
                }

                @Override
                public void onFail(String error) {
                    String errortext = "";
                    String errorno = "";
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        errortext = jsonObject.getString("errortext");
                        errorno = jsonObject.getString("errorno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    if (Config.getInstance().getBindToast()) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = errortext;
                    mHandler.sendMessage(msg);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_BIND_FAILED, errorno);
                    dofinish();
                    if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                        ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                }
            });
        }

    }

    /**
     * The third-party login response is only logged; success is decided by the game URL request
     * that follows. On success the URL goes to the game; on failure the activity closes with no
     * callback.
     */
    private void doRecheckLogin(String response, String loginType) {
        SDKLog.d(TAG, "result：" + response);
        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 3;
                mHandler.sendMessage(msg);
                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, response);
                dofinish();
            }

            @Override
            public void onFail(String error) {
                Message msg = new Message();
                msg.what = 3;
                mHandler.sendMessage(msg);
                dofinish();
            }
        });
    }

    /**
     * Re-logs in the last saved user: with no saved user it falls back to the remembered login
     * type, otherwise it tries a token login with the saved type and token.
     */
    public void doLastLogin() {
        LoginInfoUtil.getLastLoginTypeServerName();
        baseActivity.showLoading();
        if (FileUserInfoManager.getInstance().getLastUser() == null) {
            lastLogintWithThird();
        } else {
            // A token login success still needs the game URL; if that request fails, code 2
            // arrives without obj, so loading is dismissed silently and the activity stays open.
            GmHttpManager.doTokenLogin(FileUserInfoManager.getInstance().getLastUser().getLoginType(), FileUserInfoManager.getInstance().getLastUser().getToken(), new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, response);
                            dofinish();
                        }

                        @Override
                        public void onFail(String error) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    });

                }

                @Override
                public void onFail(String error) {
                    // The fallback runs on the UI thread because it may start sign-in activities
                    // or fragment work, which must not happen from a network callback thread.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the remembered type is "login" the same saved token is tried
                            // once more; a second failure toasts the server error (code 2 with
                            // obj), and onError opens the error page.
                            if (Config.getInstance().getmLoginTypeBean() != null && Config.getInstance().getmLoginTypeBean().getLast_login_type().equals("login")) {
                                GmHttpManager.doTokenLogin(FileUserInfoManager.getInstance().getLastUser().getLoginType(), FileUserInfoManager.getInstance().getLastUser().getToken(), new HttpRequestCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                Message msg = new Message();
                                                msg.what = 3;
                                                mHandler.sendMessage(msg);
                                                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, response);
                                                dofinish();
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                Message msg = new Message();
                                                msg.what = 2;
                                                mHandler.sendMessage(msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = error;
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        super.onError(error);
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = error;
                                        mHandler.sendMessage(msg);
                                    }
                                });
                            } else {
                                // Any other remembered type goes through lastLogintWithThird,
                                // which starts that provider's sign-in afresh.
                                lastLogintWithThird();
                            }
                        }
                    });

                }

                // An onError from the first token login shows the login error page through code 4
                // without the retry that onFail gets.
                @Override
                public void onError(String error) {
                    super.onError(error);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = error;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Without a login type bean the type defaults to "fastlogin"; a type that matches no case
     * starts nothing, so the loading shown by doLastLogin stays up.
     */
    private void lastLogintWithThird() {
        String type = "fastlogin";
        if (Config.getInstance().getmLoginTypeBean() != null) {
            type = Config.getInstance().getmLoginTypeBean().getLast_login_type();
        }

        switch (type) {
            case "fastlogin":
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                    ToastUtil.toast(GMSDK.getActivity(), "选择游客登录");
                // Guest login: success fetches the game URL, reports it, logs the "guest" login
                // event and closes; either failure only dismisses the loading view.
                GmHttpManager.doFastLogin(getActivity(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, response);
                                doEventLogin("guest");
                                dofinish();

                            }

                            @Override
                            public void onFail(String error) {
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(String error) {
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
                break;
            case "google":
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                    ToastUtil.toast(GMSDK.getActivity(), "选择Google登录");
                googleLogin();
                break;
            case "facebook":
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                    ToastUtil.toast(GMSDK.getActivity(), "选择Facebook登录");
                facebookLogin();
                break;
            case "twitter":
                twitterLogin();
                break;
            case "line":
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                    ToastUtil.toast(GMSDK.getActivity(), "选择Line登录");
                lineLogin();
                break;

        }
    }

    /**
     * Membership is checked by substring, so a setting of "facebook,fast" gives Facebook, the
     * account entry and fast login in that order; the account entry is always added, so an empty
     * setting yields that one entry.
     */
    protected List<LoginItemInfo> getLoginTypList() {
        List<LoginItemInfo> lists = new ArrayList<>();
        String logintype = Config.getInstance().getSettingLoginType();
        Log.i(TAG, "logintype:" + logintype);
        if (!TextUtils.isEmpty(logintype)) {
            if (logintype.contains("google")) {
                lists.add(new LoginItemInfo("google", "Google", 1, 1, R.drawable.ic_login_google));
            }
            if (logintype.contains("facebook")) {
                lists.add(new LoginItemInfo("facebook", "Facebook", 2, 2, R.drawable.ic_login_facebook));
            }
        }

        lists.add(new LoginItemInfo("login", baseActivity.getString(R.string.gm_login_find_account_account), 3, 3, R.drawable.ic_login_account));

        if (!TextUtils.isEmpty(logintype)) {
            if (logintype.contains("line")) {
                lists.add(new LoginItemInfo("line", "Line", 4, 4, R.drawable.ic_login_line));
            }
            if (logintype.contains("fast")) {
                lists.add(new LoginItemInfo("fastlogin", baseActivity.getString(R.string.gm_login_fast), 5, 5, R.drawable.ic_login_fast));
            }
            if (logintype.contains("twitter")) {
                lists.add(new LoginItemInfo("twitter", "Twitter", 6, 6, R.drawable.ic_login_twitter));
            }
        }

        return lists;
    }

    /**
     * Only third-party entries, in the order Google, Twitter, Facebook, LINE; an empty or null
     * setting yields an empty list.
     */
    protected List<LoginItemInfo> getThirdLoginTypList() {
        List<LoginItemInfo> lists = new ArrayList<>();
        String logintype = Config.getInstance().getSettingLoginType();
        Log.i(TAG, "logintype:" + logintype);
        if (!TextUtils.isEmpty(logintype)) {
            if (logintype.contains("google")) {
                lists.add(new LoginItemInfo("google", "Google", 1, 1, R.drawable.ic_login_google));
            }
            if (logintype.contains("twitter")) {
                lists.add(new LoginItemInfo("twitter", "Twitter", 6, 6, R.drawable.ic_login_twitter));
            }
            if (logintype.contains("facebook")) {
                lists.add(new LoginItemInfo("facebook", "Facebook", 2, 2, R.drawable.ic_login_facebook));
            }
            if (logintype.contains("line")) {
                lists.add(new LoginItemInfo("line", "Line", 4, 4, R.drawable.ic_login_line));
            }
        }
        return lists;
    }


    /**
     * Hides each button whose type is absent from the setting; null views are skipped, ivType1
     * follows "twitter", and an empty setting leaves every view as it is.
     */
    void setLoginType(View btLoginGoogle, View btLoginFacebook, View ivType1, View btLoginLine, View btLoginFast) {
        String logintype = Config.getInstance().getSettingLoginType();
        if (!TextUtils.isEmpty(logintype)) {

            if (!logintype.contains("google") && btLoginGoogle != null) {
                btLoginGoogle.setVisibility(View.GONE);
            }
            if (!logintype.contains("facebook") && btLoginFacebook != null) {
                btLoginFacebook.setVisibility(View.GONE);
            }
            if (!logintype.contains("line") && btLoginLine != null) {
                btLoginLine.setVisibility(View.GONE);
            }

            if (!logintype.contains("fast") && btLoginFast != null) {
                btLoginFast.setVisibility(View.GONE);
            }

            if (!logintype.contains("twitter") && ivType1 != null) {
                ivType1.setVisibility(View.GONE);
            }


        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, which lands in the catch
     * block. The status from EventUtils.getGg_login_statue() controls reporting: value 3
     * suppresses the failure messages and enables the cancel callback.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            SDKLog.e(TAG, "isCanceled: " + completedTask.isCanceled());

            // A missing account or empty ID token closes the activity; a failure callback is sent
            // only in login mode and only when the status is not 3.
            if (account == null || TextUtils.isEmpty(account.getIdToken())) {
                dofinish();
                if (EventUtils.getIntance().getGg_login_statue() != 3) {
                    if (EventUtils.getIntance().isBind()) {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                    } else {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "google login error, message=google account null");
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                    }

                }
                return;
            }
            String token = account.getIdToken();
            String uid = account.getId();
            SDKLog.e(TAG, "token received: " + !TextUtils.isEmpty(token));
            SDKLog.e(TAG, "uid: " + uid);

            String clientId = ConfigManager.getInstance().getGoogle_clientId();

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token)) {
                if (EventUtils.getIntance().getGg_login_statue() != 3) {
                    if (EventUtils.getIntance().isBind()) {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                    } else {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                    }

                }
            }
            // Verification runs even when the toasts above are skipped; the status only affects
            // messages, not the server call.
            doGoogleLoginVerify(uid, clientId, token);
        } catch (ApiException e) {
            // The activity is closed first; a cancel callback is sent only when the status is 3
            // and this is not a bind, so other failures end without any callback.
            dofinish();
            if (EventUtils.getIntance().getGg_login_statue() == 3) {
                if (!EventUtils.getIntance().isBind()) {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_CANCEL, "google login cancel");
                }
            }

            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Log.w(TAG, "signInResult:failed code=" + e.getLocalizedMessage());
            Log.w(TAG, "signInResult:failed code=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first given to the Facebook manager, which acts only on its own request
        // codes; the Google, Twitter and LINE branches below then check theirs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_SIGN_IN) {
            // A null intent, for example when the Twitter activity was backed out of, is treated
            // as a cancel; the cancel callback goes out only in login mode.
            if (data != null) {
                Bundle extras = data.getExtras();
                String auth_token = extras.getString("twitterResult");
                doTwitterLoginVerify(auth_token);
            } else {
                Log.e(TAG, "twitter data null");
                if (!EventUtils.getIntance().isBind()) {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_CANCEL, "twitter login cancel");
                }
                dofinish();
            }
        }

        if (requestCode == RC_SIGN_IN) {
            // Any failure, including an empty result, shows up as an ApiException inside
            // handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == LINE_SIGN_IN) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    if (EventUtils.getIntance().isBind()) {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "绑定成功");
                    } else {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                    }
                    // On success the access token, user id, display name and picture URL go to
                    // doLineLoginVerify; a null picture URL becomes an empty string.
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    String displayName = result.getLineProfile().getDisplayName();
                    doLineLoginVerify(accessToken,
                            result.getLineProfile().getUserId(),
                            displayName,
                            (result.getLineProfile().getPictureUrl() != null ? result.getLineProfile().getPictureUrl().toString() : ""));
                    break;
                case CANCEL:
                    if (EventUtils.getIntance().isBind()) {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "取消绑定");
                    } else {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_CANCEL, "line login cancel");
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "取消登录");
                    }
                    SDKLog.e("ERROR", "LINE Login Canceled by user.");
                    dofinish();
                    break;
                default:
                    if (EventUtils.getIntance().isBind()) {
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "绑定失败");
                    } else {
                        // Any response code other than SUCCESS and CANCEL is a failure; its error
                        // data text is appended to the failure message in login mode.
                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "line login error, message=" + result.getErrorData().toString());
                        if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus())
                            ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                    }
                    SDKLog.e("ERROR", "Login FAILED!");
                    SDKLog.e("ERROR", result.getErrorData().toString());
                    dofinish();
                    break;
            }
        }
    }

    /**
     * Opens LoginTipsFragment with type stored under "type"; type must not be null because putInt
     * unboxes it.
     */
    public void gotoYinsi(Integer type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        redirectFragment(new LoginTipsFragment(), bundle);
    }

    /**
     * Finishing the host activity closes the whole login UI, including every fragment on the back
     * stack; before attach it does nothing.
     */
    public void dofinish() {
        if (baseActivity != null) {
            baseActivity.finish();
        }
    }

    /**
     * Looks up R.id.gm_login_title inside view; layouts without that id are left unchanged.
     */
    protected void setTitleText(View view, String text) {
        TextView textView = view.findViewById(R.id.gm_login_title);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Wires R.id.gm_login_back, when present, to onBackPressed, which hands the press to the host
     * activity.
     */
    protected void setBack(View view) {
        View btLoginBack = view.findViewById(R.id.gm_login_back);
        if (btLoginBack != null) {
            btLoginBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Sends one "account_bind" event, putting method into three payloads under the keys
     * login_method, method and login_method.
     */
    protected void doEventBind(String method) {
        Map<String, Object> afMap = new HashMap<>();
        afMap.put("login_method", method);

        Bundle firBundle = new Bundle();
        firBundle.putString("method", method);

        Bundle fbBundle = new Bundle();
        fbBundle.putString("login_method", method);

        AfFbEvent.doEventNew("account_bind", "account_bind", "account_bind", afMap, firBundle, fbBundle);
    }

    /**
     * Sends the login event with the names "af_login", "login" and "login", putting method into
     * three payloads under the keys login_method, method and login_method.
     */
    protected void doEventLogin(String method) {
        Map<String, Object> afMap = new HashMap<>();
        afMap.put("login_method", method);

        Bundle firBundle = new Bundle();
        firBundle.putString("method", method);

        Bundle fbBundle = new Bundle();
        fbBundle.putString("login_method", method);

        AfFbEvent.doEventNew("af_login", "login", "login", afMap, firBundle, fbBundle);
    }

    /** After the login: the game URL goes to the game (113) and the login screen closes. */
    protected HttpRequestCallback toGame() {
        // The returned callback chains two requests: after the login succeeds, a game URL request
        // runs, and a failure in either step goes to failed, which leaves the activity open.
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String url) {
                        baseActivity.dismissLoading();
                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, url);
                        dofinish();
                    }

                    @Override
                    public void onFail(String error) {
                        failed(error);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                failed(error);
            }
        };
    }

    /**
     * Dismisses loading and toasts the raw error text; no callback reaches the game, so the user
     * stays on the login screen and can try again.
     */
    protected void failed(String error) {
        baseActivity.dismissLoading();
        ToastHelper.toast(GMSDK.getActivity(), error);
    }
}
