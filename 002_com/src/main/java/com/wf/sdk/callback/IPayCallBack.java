package com.wf.sdk.callback;

import com.wf.sdk.model.PayResult;

public interface IPayCallBack {
    void onPaySuccess(PayResult payResult);

    void onPayFail(String code, String msg);
}
