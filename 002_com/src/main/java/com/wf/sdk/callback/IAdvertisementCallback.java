package com.wf.sdk.callback;

public interface IAdvertisementCallback {
    void onShowAd();

    void onCloseAd();

    void onReward();

    void onLoadSuccess();

    void onLoadFail(String code, String msg);
}
