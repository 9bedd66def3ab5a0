package com.global.sdk.model;

/**
 * Reply of the Order request: status and, on failure, the error text.
 */
public class OrderInfo {
    public boolean status;
    public String errortext;
}
