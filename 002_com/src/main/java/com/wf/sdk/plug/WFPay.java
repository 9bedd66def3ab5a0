package com.wf.sdk.plug;

/** Holds the params of the pay in progress (cleared when its result arrives). */
public class WFPay {
    private static WFPay instance;
    private Object payParams;

    public static WFPay getInstance() {
        if (instance == null) {
            instance = new WFPay();
        }
        return instance;
    }

    public void setPayParams(Object payParams) {
        this.payParams = payParams;
    }
}
