// Stand-in for TradPlus's ad info (com.tradplus.ads:tradplus), which is not rebuilt here.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public final String tpAdUnitId;
    public final String adSourceName;
    public final String sceneId;

    public TPAdInfo(String tpAdUnitId, String adSourceName, String sceneId) {
        this.tpAdUnitId = tpAdUnitId;
        this.adSourceName = adSourceName;
        this.sceneId = sceneId;
    }
}
