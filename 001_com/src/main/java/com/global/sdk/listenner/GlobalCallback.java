package com.global.sdk.listenner;

public interface GlobalCallback {
    void onSuccess(String result);

    void onFailed(String result);
}
