package com.global.sdk.listenner;

import com.global.sdk.model.PayNotifyBean;

import org.json.JSONArray;

public interface GoogleOrderRepairListener {
    void onSuccess();

    void onFailed();

    void onOrderMultiple(JSONArray purchaseIds, PayNotifyBean payNotifyBean);
}
