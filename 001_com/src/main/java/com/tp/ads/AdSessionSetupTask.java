/*
 * Builds an Open Measurement ad session for a native ad and stores it, along with its event
 * objects, back on the shared InnerNativeMgr. It scans the ad's event trackers for the
 * verification script URL and its parameters. It picks a video or native-display creative type
 * from whether a VAST video config exists, then creates AdEvents, plus MediaEvents handed to the
 * media view for video. It then starts the session and reports the load. ImpressionTask later
 * reads the adEvents field this task fills, and any failure is only logged, leaving the manager's
 * fields as far as they got.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.tp.ads.adx.utils.AdSessionUtil;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerNativeMgr;
import com.tp.adx.sdk.bean.TPNativeInfo;
import com.tp.adx.sdk.common.GlobalInner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class AdSessionSetupTask implements Runnable {

    /**
     * Shared manager: it is read for tracker and video data, and it is written with the session,
     * AdEvents and MediaEvents this task creates.
     */
    public final InnerNativeMgr nativeMgr;


    @Override
    public final void run() {
        try {
            ArrayList eventTrackers = nativeMgr.nativeInfo.getEventTrackers();
            URL url = null;
            String verificationParams = null;
            String vendorKey;
            if (eventTrackers != null) {
                // 遍历所有事件追踪
                vendorKey = null;
                for (Iterator iterator = nativeMgr.nativeInfo.getEventTrackers().iterator(); iterator.hasNext(); ) {
                    TPNativeInfo.EventTracker tracker = (TPNativeInfo.EventTracker) iterator.next();
                    // Only trackers with event 555, method 2 and a non-empty URL count. If several
                    // match, the last one's URL wins, and its ext fields replace earlier ones only
                    // when ext is present.
                    if (tracker.getEvent() == 555 && tracker.getMethod() == 2 && !TextUtils.isEmpty(tracker.getUrl())) {
                        // A malformed URL throws here and is caught below, so no session is
                        // created.
                        url = new URL(tracker.getUrl());
                        TPNativeInfo.EventTracker.Ext ext = tracker.getExt();
                        if (ext != null) {
                            verificationParams = ext.getVerification_parameters();
                            vendorKey = ext.getVendorkey();
                        }
                    }
                }
            } else {
                vendorKey = null;
            }

            // 相当于Video == null ? false : true
            boolean isVideo = nativeMgr.innerNativeAd.getVastVideoConfig() != null;
            // 创建AdSession
            nativeMgr.adSession = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), url, verificationParams, vendorKey, null, isVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
            // A null session means no events are created and nothing is started.
            if (nativeMgr.adSession != null) {
                // 创建 AdEvents，用于发送Ad事件(例如曝光事件)
                nativeMgr.adEvents = AdEvents.createAdEvents(nativeMgr.adSession);
                if (isVideo) {
                    // 创建 MediaEvents，用于发送与视频播放事件（例如视频开始播放）
                    nativeMgr.mediaEvents = MediaEvents.createMediaEvents(nativeMgr.adSession);
                    TPInnerMediaView mediaView = nativeMgr.mediaView;
                    if (mediaView != null) {
                        mediaView.setMediaEvent(nativeMgr.adSession, nativeMgr.mediaEvents);
                    }
                }

                // OM SDK needs AdEvents and MediaEvents created before start() and loaded()
                // reported after it, so this call sits between the two.
                nativeMgr.adSession.start();
                if (nativeMgr.adEvents != null) {
                    if (isVideo) {
                        // vastProperties 定义视频广告的属性，如是否支持跳过、广告的位置等
                        VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        nativeMgr.adEvents.loaded(vastProperties);
                    } else {
                        nativeMgr.adEvents.loaded();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps any OM SDK or URL error inside this runnable; fields set
            // before the failure remain on the manager.
            Log.d("InnerSDK", "setupAdSession failed", throwable);
        }
    }

    public AdSessionSetupTask(InnerNativeMgr inner) {
        nativeMgr = inner;
    }

}
