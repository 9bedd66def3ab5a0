package com.wf.sdk.base.pay.model;

import java.util.Map;

/** The SDK server's answer to an order: its id, what the channel passes through, and channel extras. */
public class ThirdOrderResponseData {
    public String orderId;
    public String transparentParam;
    public Map<String, String> extraParam;
}
