/*
 * Callback implementing p.a that keeps a mutable attribution map and a weak context reference, and
 * stores that map as JSON under "deeplinkAttribution" before passing it on. ˋ stores the map and
 * forwards the error to AppsFlyerLib.ͺ only when that field is non-null. ˎ first merges the
 * conversion data into the map, so the stored JSON and the map handed to access$47500 hold both
 * sets.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibClosure implements p.a {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLibClosure(AppsFlyerLib lib, Map data, WeakReference reference) {
        super();
        this.appsFlyerLib = lib;
        this.attributionData = data;
        this.contextRef = reference;
    }

    // Saves the attribution data as JSON under "deeplinkAttribution" while the context is still alive
    private void cacheDeeplinkAttribution(Map<String, String> data) {
        if (this.contextRef.get() != null) {
            String json = new JSONObject(data).toString();
            AppsFlyerLib.access$23200((Context) this.contextRef.get(), "deeplinkAttribution", json);
        }
    }

    @Override
    public final void ˋ(String error) {
        if (AppsFlyerLib.ͺ != null) {
            Map data = this.attributionData;
            this.cacheDeeplinkAttribution(data);
            AppsFlyerLib.ͺ.onAttributionFailure(error);
        }
    }

    @Override
    public final void ˎ(Map<String, String> conversionData) {
        // Incoming keys overwrite equal keys already present, and the map given to the constructor
        // is changed in place.
        for (String key : conversionData.keySet()) {
            this.attributionData.put(key, conversionData.get(key));
        }

        this.cacheDeeplinkAttribution(this.attributionData);
        AppsFlyerLib.access$47500(this.attributionData);
    }
}
