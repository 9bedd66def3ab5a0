package com.global.sdk.ad;

import android.app.Activity;

/**
 * Rewarded ads through TradPlus: preloads for the game's data and plays an ad, sending 515 when it shows, 511
 * when it is done and 512 on error.
 */
public class ADTradplus {
    private static ADTradplus mInstance;

    public static synchronized ADTradplus getInstance() {
        if (mInstance == null) {
            mInstance = new ADTradplus();
        }
        return mInstance;
    }

    public void preLoadAd(Activity activity, String gameData) {
        // joined by the ads work
    }

    public void playAds(Activity activity, String adInfo) {
        // joined by the ads work
    }
}
