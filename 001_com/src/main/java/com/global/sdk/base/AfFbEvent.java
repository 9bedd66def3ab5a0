package com.global.sdk.base;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.global.sdk.GMSDK;
import com.gm88.gmutils.SDKLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an analytics event to AppsFlyer, Facebook and Firebase, each under its own name with its own
 * parameters; a null name skips that channel, null parameters send none.
 */
public class AfFbEvent {
    private static final String TAG = "AfFbEvent";

    /**
     * A Facebook event only.
     */
    public static void doEvent(String fbName, Bundle fbParams) {
        doEvent(fbName, null, null, fbParams, null, null);
    }

    /**
     * The same name on all three channels.
     */
    public static void doEvent(String name, Bundle fbParams, Map<String, Object> afParams, Bundle fireParams) {
        doEvent(name, name, name, fbParams, afParams, fireParams);
    }

    public static void doEvent(String fbName, String afName, String fireName, Bundle fbParams,
                               Map<String, Object> afParams, Bundle fireParams) {
        Context context = GMSDK.getApplication();
        if (context == null) {
            SDKLog.w(TAG, "no context for " + fbName);
            return;
        }
        if (afName != null) {
            AppsFlyerLib.getInstance().logEvent(context, afName, afParams == null ? new HashMap<String, Object>() : afParams);
        }
        if (fbName != null) {
            AppEventsLogger.newLogger(context).logEvent(fbName, fbParams == null ? new Bundle() : fbParams);
        }
        if (fireName != null) {
            FirebaseAnalytics.getInstance(context).logEvent(fireName, fireParams == null ? new Bundle() : fireParams);
        }
    }

    public static void doEventNew(String afName, String fireName, String fbName, Map<String, Object> afParams) {
        doEvent(fbName, afName, fireName, toBundle(afParams), afParams, toBundle(afParams));
    }

    public static void doEventNew(String afName, String fireName, String fbName, Map<String, Object> afParams,
                                  Bundle fbParams, Bundle fireParams) {
        doEvent(fbName, afName, fireName, fbParams, afParams, fireParams);
    }

    /**
     * Registration, with the way the account was made.
     */
    public static void doEventReg(String loginType) {
        Map<String, Object> afParams = new HashMap<>();
        afParams.put("af_registration_method", loginType);
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_registration_method", loginType);
        Bundle fireParams = new Bundle();
        fireParams.putString("method", loginType);
        doEvent("fb_mobile_complete_registration", "af_complete_registration", "sign_up", fbParams, afParams, fireParams);
    }

    /**
     * An account bound to a platform (open code: google, facebook, line, twitter...).
     */
    public static void doEventBind(String openCode) {
        Map<String, Object> afParams = new HashMap<>();
        afParams.put("bind_method", openCode);
        doEventNew("af_bind_" + openCode, "fire_bind_" + openCode, "fb_bind_" + openCode, afParams);
    }

    private static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }
}
