// Stand-in for the TradPlus ad SDK (com.tradplus.ads:tradplus), which is not rebuilt here: it keeps the app id
// the app starts it with; ad units need it before they load.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    private static volatile String appId;

    public static void initSdk(Context context, String tradplusAppId) {
        Log.i("TradPlusStandIn", "initSdk " + tradplusAppId);
        appId = tradplusAppId;
    }

    public static boolean getIsInit() {
        return appId != null && !appId.isEmpty();
    }
}
