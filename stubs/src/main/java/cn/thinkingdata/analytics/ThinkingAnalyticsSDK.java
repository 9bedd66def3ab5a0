// Stand-in for the ThinkingData analytics SDK (not rebuilt here): it records what the app tracks and
// sends nothing.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingDataStandIn";
    private static ThinkingAnalyticsSDK last;
    public final String appId;
    public final String serverUrl;
    private String accountId;
    private final List<String> events = new ArrayList<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        last = new ThinkingAnalyticsSDK(appId, serverUrl);
        return last;
    }

    /** The instance the app made last, or null. */
    public static synchronized ThinkingAnalyticsSDK last() {
        return last;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        accountId = null;
    }

    public String getAccountId() {
        return accountId;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
        events.add(eventName + " " + properties);
    }

    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
