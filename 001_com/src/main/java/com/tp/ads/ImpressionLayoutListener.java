/*
 * Runs once, on the first global layout of an ad container, to decide whether and how a native ad
 * impression is counted. Timed-out bids only report VAST error trackers. Otherwise the shared
 * isShowing flag on InnerNativeMgr keeps the impression from being counted twice. With the default
 * impression setting it records the impression at once: OM impression on the main thread, show
 * event, VAST and bid impression trackers, then the listener callback. Any other setting hands the
 * container to startImpressionTracking.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.InnerNativeMgr;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastManager;
import com.tp.vast.VastTracker;

import java.util.HashSet;

public final class ImpressionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewTreeObserver observer;
    public final ViewGroup container;
    public final InnerNativeMgr nativeMgr;


    @Override
    public final void onGlobalLayout() {
        // Removing itself makes the listener run once; the isAlive check avoids the exception a
        // dead observer throws on removal.
        if(observer.isAlive()){
            observer.removeOnGlobalLayoutListener(this);
        }

        if (nativeMgr.isTimeout(nativeMgr.bidInfo)) {
            Log.v("InnerSDK", "adx native time out");
            if (nativeMgr.innerNativeAd != null && nativeMgr.innerNativeAd.getVastVideoConfig() != null) {
                // A set drops duplicate error URLs, so each one is pinged once.
                HashSet<String> urlSet = new HashSet<>();
                for (VastTracker vastTracker : nativeMgr.innerNativeAd.getVastVideoConfig().getErrorTrackers()) {
                    if (!TextUtils.isEmpty(vastTracker.getContent())) {
                        urlSet.add(vastTracker.getContent());
                    }
                }
                // Error code "900" is sent with the media URL, and a timed-out ad records no
                // impression.
                TrackingReporter.sendErrorTrackers(urlSet, "900", VastManager.getVastNetworkMediaUrl(nativeMgr.innerNativeAd.getVastVideoConfig()));
            }
            return;
        }

        Log.i("InnerSDK", "mIsShowing = " + nativeMgr.isShowing);
        if (nativeMgr.isShowing) {
            return;
        }
        // Set before any reporting, so that a later layout pass or a second listener sees it and
        // returns early.
        nativeMgr.isShowing = true;
        if (InnerImpressionUtils.isDefaultImpressionSetting(nativeMgr.impressionSetting)) {
            nativeMgr.adContainer = container;
            // Posted to the main thread; it does nothing unless AdSessionSetupTask has already
            // filled adEvents.
            InnerTaskManager.getInstance().runOnMainThread(new ImpressionTask(nativeMgr));

            InnerSendEventMessage eventMessage = nativeMgr.innerSendEventMessage;
            if (eventMessage != null) {
                eventMessage.sendShowEndAd(1);
            }

            VastTrackingManager trackingManager = VastTrackingManager.getInstance();
            trackingManager.trackImpression(nativeMgr.innerNativeAd.getVastVideoConfig());
            TrackingReporter.sendImpressionTrackers(nativeMgr.bidInfo, nativeMgr.innerSendEventMessage,
                    VastManager.getVastNetworkMediaUrl(nativeMgr.innerNativeAd.getVastVideoConfig()));

            Log.i("InnerSDK", "onShown");
            TPInnerAdListener mListener = nativeMgr.innerAdListener;
            if (mListener != null) {
                mListener.onAdImpression();
            }
            return;
        }
        // Non-default settings defer the impression to the manager's own tracking of this
        // container.
        this.nativeMgr.startImpressionTracking(this.container);
    }


    public ImpressionLayoutListener(InnerNativeMgr nativeMgr, ViewTreeObserver observer, ViewGroup container) {
        this.nativeMgr = nativeMgr;
        this.observer = observer;
        this.container = container;
    }
}
