/*
 * Shows one Google AdMob banner pinned to the bottom of the current activity's content view. Each
 * call to loadBannerAds tears down the banner from the previous call, builds a new AdView,
 * attaches it to the layout, hands it to ADSDK and only then requests an ad. Listener callbacks
 * send analytics events through AfFbEvent and report failures to the ad callback held by
 * CallBackManager. Because the class is a lazily created singleton, mGoogleAdView holds at most
 * one live banner across calls.
 */
package com.global.sdk.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.manager.CallBackManager;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ADBannerGg {
    private static final String TAG = ADBannerGg.class.getName();
    private static ADBannerGg instance = null;
    /**
     * The banner currently attached to the layout; it is replaced on each load.
     */
    private AdView mGoogleAdView;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static ADBannerGg getInstance() {
        if (instance == null) {
            synchronized (ADBannerGg.class) {
                if (instance == null) {
                    instance = new ADBannerGg();
                }
            }
        }
        return instance;
    }

    /**
     * Google Banner广告加载
     */
    public void loadBannerAds(String adIds) {
        AfFbEvent.doEvent("ads_admob_banner_request",null,null,null);
        // Cleared first so ADSDK does not keep pointing at the banner that is about to be
        // destroyed.
        ADSDK.getInstance().setmGoogleAdView(null);
        if (mGoogleAdView != null) {
            // Detaching before destroy removes the old banner from the layout; without it, each
            // reload would stack a new banner over a dead one.
            if (mGoogleAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mGoogleAdView.getParent()).removeView(mGoogleAdView);
            }
            mGoogleAdView.destroy();
            mGoogleAdView = null;
        }
        // With no activity nothing is built or requested, and the ADSDK reference stays null after
        // the clear above.
        if (GMSDK.getActivity() != null) {
            mGoogleAdView = new AdView(GMSDK.getActivity());
            mGoogleAdView.setAdSize(AdSize.BANNER);
            // Strips the prefix, e.g. "gg_123" becomes "123"; replace removes every occurrence,
            // not just a leading one.
            mGoogleAdView.setAdUnitId(adIds.replace("gg_",""));
            MobileAds.initialize(GMSDK.getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            mGoogleAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AfFbEvent.doEvent("ads_admob_banner_request_success", null, null, null);
                    SDKLog.d(TAG,"mGoogleAdView onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AfFbEvent.doEvent("ads_admob_banner_request_failure",null,null,null);
                    SDKLog.d(TAG,"mGoogleAdView onAdFailedToLoad "+errorCode);
                    // A load failure is reported twice under ad type 11, once with each second
                    // argument.
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(11,2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(11,-1);
                }

                @Override
                public void onAdOpened() {
                    SDKLog.d(TAG,"mGoogleAdView onAdOpened");
                    CallBackManager.getInstance().getmAdCallBack().onAdClosed(11, "1", "播放完成");
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {
                    AfFbEvent.doEvent("ads_admob_banner_click",null,null,null);
                    SDKLog.d(TAG,"mGoogleAdView onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    SDKLog.d(TAG,"mGoogleAdView onAdClosed");
                }
            });
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so
            // the banner spans the full width at the bottom edge.
            FrameLayout.LayoutParams  localLayoutParams = new  FrameLayout.LayoutParams (-1, -2);
            localLayoutParams.gravity = 80;
            mGoogleAdView.setLayoutParams(localLayoutParams);
            ((ViewGroup)GMSDK.getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).addView(mGoogleAdView);
            // Published before loadAd, so ADSDK already holds the view while the request is in
            // flight.
            ADSDK.getInstance().setmGoogleAdView(mGoogleAdView);
            mGoogleAdView.loadAd(new AdRequest.Builder().build());
        }
    }
}
