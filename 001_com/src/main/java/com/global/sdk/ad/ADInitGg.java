/*
 * Loads Google AdMob interstitial ads, rotating through a list of ad unit ids. loadInsertAds
 * creates an InterstitialAd for initids[id], starts its request, registers a listener and
 * publishes the ad to ADSDK. When the ad is closed, the listener calls loadInsertAds again with
 * the next index, wrapping to 0 after the last one, so a new ad is requested after each showing.
 * Analytics events go through AfFbEvent, and results are reported to the ad callback from
 * CallBackManager.
 */
package com.global.sdk.ad;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.manager.CallBackManager;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ADInitGg {
    private static final String TAG = ADInitGg.class.getName();
    private static ADInitGg instance = null;
    /**
     * Replaced on every call; only the most recent instance is handed to ADSDK.
     */
    private InterstitialAd mInterstitialAd;

    public static ADInitGg getInstance() {
        if (instance == null) {
            synchronized (ADBannerGg.class) {
                if (instance == null) {
                    instance = new ADInitGg();
                }
            }
        }
        return instance;
    }

    /**
     * Google 插屏广告
     */
    public void loadInsertAds(String[] initids, int id) {
        AfFbEvent.doEvent("ads_admob_Interstitial_request",null,null,null);
        if (GMSDK.getActivity() != null) {
            MobileAds.initialize(GMSDK.getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            mInterstitialAd = new InterstitialAd(GMSDK.getActivity());
            // id must be a valid index into initids, or this throws; an empty array fails on the
            // first call. The "gg_" prefix is stripped before use.
            mInterstitialAd.setAdUnitId(initids[id].replace("gg_",""));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AfFbEvent.doEvent("ads_admob_Interstitial_success",null,null,null);
                    SDKLog.d(TAG, "mInterstitialAd onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AfFbEvent.doEvent("ads_admob_Interstitial_failure",null,null,null);
                    SDKLog.d(TAG, "mInterstitialAd onAdFailedToLoad");
                    // After a failure under ad type 12 nothing reloads, so the rotation stops
                    // until loadInsertAds is called again.
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(12,2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(12,-1);
                }

                @Override
                public void onAdOpened() {
                    AfFbEvent.doEvent("ads_admob_Interstitial_reveal",null,null,null);
                    SDKLog.d(TAG, "mInterstitialAd onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {
                    AfFbEvent.doEvent("ads_admob_Interstitial_click",null,null,null);
                }

                @Override
                public void onAdClosed() {
                    CallBackManager.getInstance().getmAdCallBack().onAdClosed(12, "1", "播放完成");
                    SDKLog.d(TAG, "mInterstitialAd onAdClosed");
                    // With three ids, closing the ad from index 2 gives 3 >= 3 and reloads index
                    // 0, while closing index 0 loads index 1. With a single id, index 0 is always
                    // reloaded.
                    if(id + 1 >= initids.length){
                        loadInsertAds(initids, 0);
                    }else{
                        loadInsertAds(initids, id + 1);
                    }
                }
            });
            // Published as soon as the request starts, before it has finished loading.
            ADSDK.getInstance().setmInterstitialAd(mInterstitialAd);
        }
    }
}
