// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk), which is not rebuilt here. It keeps
// the customer user id and the uninstall token it is given and records (and logs) each event.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String appsFlyerUid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 8);
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private String customerUserId;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        events.add(eventName);
    }

    /** The names of the events logged, in order. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
