package com.global.sdk.ad;

import android.app.Activity;

import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

/**
 * Rewarded ads through TradPlus (app id and rewarded unit id from the settings file's "tradplus" section):
 * preloads once the game has drawn, and plays an ad for the game, sending 515 when it shows, 511 when it is
 * closed ("1" rewarded, "0" closed early) and 512 "0" when no ad can be shown. A used ad is replaced at once.
 */
public class ADTradplus {
    private static final String TAG = "ADTradplus";
    private static ADTradplus mInstance;
    private TPReward mTPReward;
    private boolean rewarded;

    public static synchronized ADTradplus getInstance() {
        if (mInstance == null) {
            mInstance = new ADTradplus();
        }
        return mInstance;
    }

    public void preLoadAd(Activity activity, String gameData) {
        SDKLog.d(TAG, "preLoadAd " + gameData);
        load(activity);
    }

    public void playAds(Activity activity, String adInfo) {
        if (mTPReward == null || !mTPReward.isReady()) {
            SDKLog.e(TAG, "no ad ready for " + adInfo);
            CallBackManager.makeCallBack(GMActionCode.ACTION_ADSHOW_FAILED, "0");
            load(activity);
            return;
        }
        rewarded = false;
        mTPReward.showAd(activity, adInfo);
    }

    private void load(Activity activity) {
        if (mTPReward == null) {
            TradPlusSdk.initSdk(activity.getApplicationContext(), ConfigManager.getInstance().getValue("tradplus", "app_id"));
            mTPReward = new TPReward(activity.getApplicationContext(), ConfigManager.getInstance().getValue("tradplus", "reward_id"));
            mTPReward.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    SDKLog.d(TAG, "onAdLoaded");
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_ADSHOW_START);
                }

                @Override
                public void onAdFailed(TPAdError error) {
                    SDKLog.e(TAG, "onAdFailed " + error);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_ADSHOW_SUCCESS, rewarded ? "1" : "0");
                    mTPReward.loadAd();
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    rewarded = true;
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
                    SDKLog.e(TAG, "onAdVideoError " + error);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_ADSHOW_FAILED, "0");
                    mTPReward.loadAd();
                }
            });
        }
        mTPReward.loadAd();
    }
}
