package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

public interface WFISDKListener {
    void onInitResult(WFInitResult result);

    void onResult(int code, String msg);

    void onLoginResult(WFLoginResult result);

    void onLogout();

    void onPayResult(WFPayResult result);
}
