// Stand-in for TradPlus's rewarded ad unit (com.tradplus.ads:tradplus), which is not rebuilt here. No ad
// network is called: a unit loads a local placeholder ad when the SDK was started with an app id and the unit
// has an id (else onAdFailed). showAd shows it as a plain dialog: onAdImpression at once, onAdReward once the
// ad has run AD_MILLIS, and onAdClosed when the user closes it; the ad is then used up (load again).
// Callbacks come on the main thread.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward {
    private static final String TAG = "TradPlusStandIn";
    public static final long AD_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private RewardAdListener listener;
    private boolean ready;

    public TPReward(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TradPlusSdk.getIsInit() || adUnitId == null || adUnitId.isEmpty()) {
                    Log.i(TAG, "load failed: no app id or unit id");
                    if (listener != null) listener.onAdFailed(new TPAdError(-1, "no ad unit"));
                    return;
                }
                ready = true;
                Log.i(TAG, "loaded " + adUnitId);
                if (listener != null) listener.onAdLoaded(new TPAdInfo(adUnitId, "stand-in", null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity, String sceneId) {
        final TPAdInfo info = new TPAdInfo(adUnitId, "stand-in", sceneId);
        if (!ready) {
            if (listener != null) listener.onAdVideoError(info, new TPAdError(-2, "ad not ready"));
            return;
        }
        ready = false;
        final Runnable reward = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "reward " + adUnitId);
                if (listener != null) listener.onAdReward(info);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Rewarded ad (stand-in)")
                .setMessage("Ad unit " + adUnitId + (sceneId == null ? "" : ", scene " + sceneId))
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.removeCallbacks(reward);
                        if (listener != null) listener.onAdClosed(info);
                    }
                })
                .show();
        if (listener != null) listener.onAdImpression(info);
        handler.postDelayed(reward, AD_MILLIS);
    }
}
