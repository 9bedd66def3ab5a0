package com.wf.sdk.itfaces;

public interface WFExitIAPListener {
    void showExit();

    void onFinish();

    void onCancle();
}
