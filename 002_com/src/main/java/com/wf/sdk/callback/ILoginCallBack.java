package com.wf.sdk.callback;

import com.wf.sdk.model.CnLoginResult;

public interface ILoginCallBack {
    void onLoginSuccess(CnLoginResult cnLoginResult);

    void onLoginFail(String code, String msg);
}
