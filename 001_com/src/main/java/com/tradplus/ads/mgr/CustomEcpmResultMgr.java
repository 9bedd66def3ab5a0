/*
 * Decides whether an already loaded ad's price meets a final bid price, given either the ad's info
 * or a placement id. The placement overload looks up the ready cached ad and passes its waterfall
 * config to a private helper. Both paths treat a non-positive price as a win. For bidding sources
 * with network id "1" or "2", both replace the listed ecpm with a price from NetworkSourceManager.
 */
package com.tradplus.ads.mgr;

import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.common.NetworkSourceManager;
import com.tradplus.ads.base.config.response.BiddingResponse;
import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.core.cache.AdCache;

public class CustomEcpmResultMgr {

    /**
     * @param tpAdInfo 已加载广告的 TPAdInfo
     * @param price 最终竞价
     * @return price <= 0 或 TPAdInfo 的价格 >= price 返回true
     */
    public static boolean isTPWin(double price, TPAdInfo tpAdInfo) {
        if (price <= 0)
            return true;
        if (tpAdInfo == null)
            return false;

        double networkEcpm = 0;
        try {
            // A malformed or null ecpm string makes Double.valueOf throw, and the catch leaves
            // networkEcpm at 0, so any positive price then loses.
            networkEcpm = Double.valueOf(tpAdInfo.ecpm);
            if (tpAdInfo.isBiddingNetwork && ("1".equals(tpAdInfo.adNetworkId) || "2".equals(tpAdInfo.adNetworkId))) {
                // The price key joins request id and source placement id, so "r1" and "p9" look up
                // "r1p9".
                String networkPriceKey = tpAdInfo.requestId + tpAdInfo.adSourcePlacementId;
                networkEcpm = NetworkSourceManager.getNetworkPrice(networkPriceKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.ownShow("CustomEcpmResultMgr networkEcpm : " + networkEcpm + ", price : " + price);
        return networkEcpm >= price;
    }

    /**
     * @param placementId 广告位 id
     * @param price 最终竞价
     * @return price <= 0、placementId 为空或 AdShareMgr 中 ReadyAd 的价格 >= price 为true 否则为false
     */
    public static boolean isTPWin(double price, String placementId) {
        if (price <= 0)
            return true;
        // An empty placement id counts as a win, unlike a null TPAdInfo in the other overload,
        // which loses.
        if (TextUtils.isEmpty(placementId)) {
            return true;
        }

        AdCache adCache = AdShareMgr.getInstance(placementId).getReadyAd();

        if (adCache == null) {
            return false;
        }

        ConfigResponse.WaterfallBean bean = adCache.getConfigBean();
        if (bean == null) {
            return false;
        }
        return notifyEcpmResult(price, bean);
    }

    private static boolean notifyEcpmResult(double price, ConfigResponse.WaterfallBean bean) {
        double networkEcpm = 0;
        if (bean != null) {
            networkEcpm = bean.getEcpm();
            // The configured ecpm is replaced only when sort type is 9, from the network lookup
            // for ids "1"/"2", otherwise from the payload price if one exists.
            if (bean.getNew_sort_type() == 9) {
                String network = bean.getId();
                boolean isFb = "1".equals(network);
                boolean isFbInter = "2".equals(network);
                if (isFbInter || isFb) {
                    networkEcpm = NetworkSourceManager.getNetworkPrice(bean, isFb);
                } else {
                    BiddingResponse.PayLoadInfo payLoadInfo = bean.getPayLoadInfo();
                    if (payLoadInfo != null) {
                        networkEcpm = payLoadInfo.getPrice();
                    }
                }
            }
        }

        // Ties win, so ecpm 1.5 against price 1.5 returns true.
        if (networkEcpm >= price) {
            return true;
        }
        LogUtil.ownShow("CustomEcpmResultMgr networkEcpm : " + networkEcpm + ", price : " + price);
        return false;
    }
}
