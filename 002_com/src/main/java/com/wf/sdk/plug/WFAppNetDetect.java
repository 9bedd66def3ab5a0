package com.wf.sdk.plug;

import com.wf.sdk.CnMixSdk;
import com.wf.sdk.callback.NetDetectCallback;
import com.wf.sdk.itfaces.WFINetDetectCallback;

import java.net.URL;
import java.util.List;
import java.util.Map;

/** Net detection for WFSDK callers, through the SDK's own. */
public class WFAppNetDetect {
    private static WFAppNetDetect instance;

    public static WFAppNetDetect getInstance() {
        if (instance == null) {
            instance = new WFAppNetDetect();
        }
        return instance;
    }

    public void startNetDetect(List<URL> domains, final WFINetDetectCallback callback) {
        CnMixSdk.getInstance().startNetDetect(domains, new NetDetectCallback() {
            @Override
            public void onDetectFinish(Map<String, Long> results) {
                callback.onDetectFinish(results);
            }
        });
    }
}
