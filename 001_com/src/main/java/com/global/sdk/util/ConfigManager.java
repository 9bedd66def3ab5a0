package com.global.sdk.util;

import android.content.Context;

import com.global.sdk.GMSDK;
import com.gm88.gmutils.SDKLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read once from the settings file shipped in the app's assets (gm_config.json): sections
 * of keys, the SDK's own in "sdk" (game id, QooApp and landscape flags, server URLs, sign-in ids).
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String FILE = "gm_config.json";
    private static final String SDK = "sdk";
    private static ConfigManager mInstance;

    private JSONObject settings = new JSONObject();

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigManager();
            mInstance.load(GMSDK.getApplication());
        }
        return mInstance;
    }

    private void load(Context context) {
        if (context == null) {
            SDKLog.e(TAG, "no context to read " + FILE);
            return;
        }
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            settings = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            SDKLog.e(TAG, "cannot read " + FILE, e);
        }
    }

    /**
     * The value of key in section, "" when either is missing.
     */
    public String getValue(String section, String key) {
        JSONObject values = settings.optJSONObject(section);
        return values == null ? "" : values.optString(key, "");
    }

    public String getGameId() {
        return getValue(SDK, "game_id");
    }

    public boolean isQoo() {
        return Boolean.parseBoolean(getValue(SDK, "qoo"));
    }

    public boolean isLandscape() {
        return Boolean.parseBoolean(getValue(SDK, "landscape"));
    }

    public String getUrl_host() {
        return getValue(SDK, "url_host");
    }

    public String getHost() {
        return getValue(SDK, "host");
    }

    public String getUrl_ws() {
        return getValue(SDK, "url_ws");
    }

    public String getReleaseId() {
        return getValue(SDK, "release_id");
    }

    public String getGameurl_test() {
        return getValue(SDK, "gameurl_test");
    }

    public String getGoogle_billing() {
        return getValue(SDK, "google_billing");
    }

    public String getFbAppid() {
        return getValue(SDK, "fb_appid");
    }

    public String getGoogle_clientId() {
        return getValue(SDK, "google_client_id");
    }

    public String getLine_channel() {
        return getValue(SDK, "line_channel");
    }

    public boolean autoTestStatus() {
        return Boolean.parseBoolean(getValue(SDK, "auto_test"));
    }
}
