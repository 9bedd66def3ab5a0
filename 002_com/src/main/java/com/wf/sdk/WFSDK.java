/*
 * Single entry point the game calls to drive the mixed channel SDK. initSDK stores the activity
 * and starts CnMixSdk with the bridge callback; that bridge turns init success, failure and logout
 * into calls on every registered WFISDKListener. Login and pay results also fan out to the same
 * list, and the lifecycle hooks are forwarded to CnMixSdk. Listeners must be registered before
 * initSDK to be sure of hearing the init outcome, since each broadcast reads the list as it stands
 * at that moment.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.callback.ISdkBaseCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFINetDetectCallback;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.plug.WFAppNetDetect;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.utils.WFLogUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WFSDK {
    private static String TAG = WFSDK.class.getSimpleName();
    /**
     * Each broadcast method iterates this list when it runs, so a listener added after a callback
     * has fired never receives that callback.
     */
    private List<WFISDKListener> listeners = new ArrayList<>();
    /**
     * Created lazily on the first init broadcast, then the same instance is handed to every
     * listener on every later broadcast.
     */
    private WFInitResult initResult;
    /**
     * Set only by initSDK; h5InitSDK leaves it untouched, so it stays null on that path.
     */
    private Activity context;
    private static WFSDK instance;

    private WFSDK() {
    }

    /**
     * Lazily creates the single instance on first call, then returns the same one every time.
     */
    public static WFSDK getInstance() {
        if (instance == null)
            instance = new WFSDK();
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public int getCurrChannel() {
        return CnMixSdk.getInstance().getCurrChannel();
    }

    public int getSDKAppID() {
        return CnMixSdk.getInstance().getSdkAppId();
    }

    /**
     * Returns the same value as getSDKAppID.
     */
    public int getSefSDKAppID() {
        return CnMixSdk.getInstance().getSdkAppId();
    }

    public int getSubSDKAppId() {
        return CnMixSdk.getInstance().getSubSdkAppId();
    }

    public String getAndroidId() {
        return CnMixSdk.getInstance().getAndroidId();
    }

    public String getImei(Context context) {
        return CnMixSdk.getInstance().getImei(context);
    }

    public String getOaid(Context context) {
        return CnMixSdk.getInstance().getOaid(context);
    }

    public void setSDKListener(WFISDKListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice.
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }

    public void initSDK(Activity context) {
        // Stored before init starts, so getContext returns this activity by the time any init
        // callback runs.
        this.context = context;
        CnMixSdk.getInstance().init(context, mISdkBaseCallBack);
    }

    /**
     * Bridge given to CnMixSdk: success goes to initCallToCp, failure to onResult with code 2, and
     * logout to the listener broadcast.
     */
    ISdkBaseCallBack mISdkBaseCallBack = new ISdkBaseCallBack() {
        @Override
        public void onInitSuccess() {
            LogUtil.iT(TAG, "onInitSuccess");
            initCallToCp();
        }

        @Override
        public void onInitFail(String msg) {
            LogUtil.iT(TAG, "onInitFail 初始化失败:" + msg);
            // Code 2 with the failure message is the only way listeners learn that init failed.
            onResult(2, msg);
        }

        @Override
        public void onLogout() {
            LogUtil.iT(TAG, "onLogout");
            getInstance().onLogout();
        }
    };

    /**
     * 初始化完成
     */
    public void initCallToCp() {

        // With no listeners the loop never runs, so initResult stays null until a later call finds
        // at least one listener.
        WFLogUtil.iT(TAG, "SDK初始化完成,回调给cp： listeners.size()=" + listeners.size());
        for (WFISDKListener listener : listeners) {
            if (initResult == null)
                initResult = new WFInitResult();
            WFLogUtil.iT(TAG, "listener=" + listener);
            listener.onInitResult(initResult);
        }

    }

    public void exitGame(WFExitIAPListener exitIAPListener) {
        // Each exit event is relayed to the caller's listener, and cancel maps to its onCancle
        // method.
        CnMixSdk.getInstance().exit(new IExitAppCallBack() {
            @Override
            public void showExit() {
                exitIAPListener.showExit();
            }

            @Override
            public void onFinish() {
                exitIAPListener.onFinish();
            }

            @Override
            public void onCancel() {
                exitIAPListener.onCancle();
            }
        });
    }

    public void onInitResult() {

    }

    /**
     * Passes a code and message to every listener, for example code 2 when init fails.
     */
    public void onResult(int code, String msg) {
        for (WFISDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(WFLoginResult result) {
        for (WFISDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        for (WFISDKListener listener : listeners) {
            WFLogUtil.iT(TAG, "onLogout");
            listener.onLogout();
        }

    }

    public void onPayResult(WFPayResult result) {
        // Hands null to WFPay.setPayParams before any listener sees the result.
        WFPay.getInstance().setPayParams(null);
        WFLogUtil.iT(TAG + " onPayResult listeners'size == ", listeners.size());
        for (WFISDKListener listener : listeners) {
            listener.onPayResult(result);
        }

    }

    /**
     * This and the hooks below, down to onConfigurationChanged, pass straight to CnMixSdk with no
     * change to local state; each is named for the matching Activity callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WFLogUtil.iT(TAG + " onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
        CnMixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        CnMixSdk.getInstance().onBackPressed();
    }

    public void onCreate() {
        CnMixSdk.getInstance().onCreate();
    }

    public void onStart() {
        CnMixSdk.getInstance().onStart();
    }

    public void onPause() {
        CnMixSdk.getInstance().onPause();
    }

    public void onResume() {
        CnMixSdk.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        CnMixSdk.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        CnMixSdk.getInstance().onStop();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CnMixSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy() {
        CnMixSdk.getInstance().onDestroy();
    }

    public void release() {
        // Forwards release to CnMixSdk; the listener list and stored activity stay as they are.
        CnMixSdk.getInstance().release();
    }

    public void onRestart() {
        CnMixSdk.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        CnMixSdk.getInstance().onConfigurationChanged(newConfig);
    }

    public void h5InitSDK(Activity activity) {
        // Takes a separate CnSdkImpl path whose callback methods are empty, so no listener hears
        // about this init and the stored activity is not set.
        CnSdkImpl.getInstance().initH5Sdk(activity, new ISdkBaseCallBack() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFail(String msg) {

            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * 开始网络检查
     */
    public void startNetDetect(List<URL> list, WFINetDetectCallback wfinetDetectCallback) {
        WFAppNetDetect.getInstance().startNetDetect(list, wfinetDetectCallback);
    }

    /**
     * 目前用户的真实注册ID
     */
    public String getGameRegistrationInformation() {
        return CnSdkImpl.getInstance().getGameRegistrationInformation();
    }

    public int getSubChannelID() {
        // Fixed at 1, unlike getSubSDKAppId, which asks CnMixSdk.
        return 1;
    }
}
