// Stand-in for AppsFlyer's AppsFlyerProperties (see AppsFlyerLib). The device's advertising id is a local
// identity made once per process.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();
    private final Map<String, String> values = new HashMap<>();

    private AppsFlyerProperties() {
        values.put("advertiserId", UUID.randomUUID().toString());
    }

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }
}
