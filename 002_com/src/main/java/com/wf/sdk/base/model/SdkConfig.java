package com.wf.sdk.base.model;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** The SDK's settings: assets/wf_sdk_config.properties. */
public class SdkConfig {
    public static final String FILE = "wf_sdk_config.properties";
    private final Properties values = new Properties();

    public static SdkConfig load(Context context) {
        SdkConfig config = new SdkConfig();
        try (InputStream in = context.getAssets().open(FILE)) {
            config.values.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getString(String key) {
        return values.getProperty(key, "").trim();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
