// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which is not rebuilt here.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {
    public static IGPApi getGPApi() {
        return GPStandIn.get();
    }

    /** The real SDK asks for runtime permissions first; the stand-in hands the api over at once. */
    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(GPStandIn.get());
    }
}
