package net.garrimex.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.common.AppConfig;
import net.garrimex.common.CommonState;
import net.garrimex.common.FeatureConfig;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;
import net.garrimex.ui.host.GarriMexActivity;
import net.garrimex.utils.GarriMexLog;

import org.json.JSONObject;

/**
 * The help centre's entry. init reads the app's id, secret and server from assets/garrimex.json; a screen opens
 * once the server's config is loaded and the user (if any) is signed in.
 */
public final class GarriMexSupport {
    private static final String SETTINGS_FILE = "garrimex.json";
    private static Context sContext;
    private static String sDomain = "";
    private static boolean sConfigured;

    private GarriMexSupport() {}

    public static Context getContext() {
        return sContext;
    }

    public static String getDomain() {
        return sDomain;
    }

    /** Reads the settings file once for the application. */
    public static void init(Context context) {
        if (sContext == context.getApplicationContext()) {
            return;
        }
        sContext = context.getApplicationContext();
        JSONObject settings;
        try (InputStream in = sContext.getAssets().open(SETTINGS_FILE)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            settings = JsonHelper.getJsonObject(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            GarriMexLog.e("GarriMexSupport", "no " + SETTINGS_FILE + ": " + e);
            settings = JsonHelper.getJsonObject();
        }
        init(context, JsonHelper.optString(settings, "appId"), JsonHelper.optString(settings, "appSecret"),
                JsonHelper.optString(settings, "domain"), settings.optString("language", "en"));
    }

    public static void init(Context context, String appId, String appSecret, String domain, String language) {
        sContext = context.getApplicationContext();
        sDomain = domain;
        sConfigured = false;
        AppConfig.setApp(appId, appSecret, language);
        ApiEndpoints.init(domain);
    }

    /** The user that requests carry; signed in before each screen opens. */
    public static void setUserInfo(String userId, String userName) {
        if (!TextUtils.equals(userId, CommonState.userId) || !TextUtils.equals(userName, CommonState.userName)) {
            CommonState.setUser(userId, userName, null);
        }
    }

    public static void setCustomData(JSONObject customData) {
        CommonState.customData = customData;
        if (sContext != null && !TextUtils.isEmpty(CommonState.userId)) {
            login(null);
        }
    }

    public static void resetUserInfo() {
        CommonState.clear();
        TicketStatusTracker.resetTicketStatusFlags();
        TicketStatusTracker.hasTasks = false;
    }

    /** Opens the help centre on its FAQ list. */
    public static void showFAQs(final Activity activity) {
        prepare(new Runnable() {
            @Override
            public void run() {
                GarriMexActivity.start(activity, GarriMexActivity.MODE_FAQ, null);
            }
        });
    }

    /** Opens a page in the SDK web screen. */
    public static void showUrl(final String url) {
        prepare(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("intent_url", url);
                GarriMexActivity.start(sContext, GarriMexActivity.MODE_WEB, bundle);
            }
        });
    }

    /** Loads the config (once), signs the user in (a fresh token and task status), then runs next. */
    private static void prepare(final Runnable next) {
        if (sConfigured) {
            login(next);
            return;
        }
        JSONObject params = JsonHelper.getJsonObject();
        JsonHelper.put(params, "appId", AppConfig.appId);
        JsonHelper.put(params, "language", AppConfig.language);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.SDK_INIT, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                AppConfig.apply(data);
                FeatureConfig.apply(data);
                sConfigured = true;
                login(next);
            }

            @Override
            public void onFailure(int code, String message) {
                GarriMexLog.e("GarriMexSupport", "init failed: " + code + " " + message);
                next.run();
            }
        });
    }

    private static void login(final Runnable next) {
        if (TextUtils.isEmpty(CommonState.userId)) {
            if (next != null) {
                next.run();
            }
            return;
        }
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.USER_LOGIN, ResponseHelper.getLoginParams(),
                new GarriMexCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        CommonState.setUser(CommonState.userId, CommonState.userName,
                                JsonHelper.optString(data, "accessToken"));
                        TicketStatusTracker.hasTasks = data.optBoolean("hasTasks");
                        TicketStatusTracker.hasUnreadMsg = data.optBoolean("hasUnread");
                        TicketStatusTracker.isTicketActive = data.optBoolean("ticketActive");
                        if (next != null) {
                            next.run();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        GarriMexLog.e("GarriMexSupport", "login failed: " + code + " " + message);
                        if (next != null) {
                            next.run();
                        }
                    }
                });
    }
}
