package com.wf.sdk.callback;

public interface IExitAppCallBack {
    void showExit();

    void onCancel();

    void onFinish();
}
