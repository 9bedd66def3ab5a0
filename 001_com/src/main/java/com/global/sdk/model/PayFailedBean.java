package com.global.sdk.model;

/**
 * PayFailedBean: empty bean, referenced by type only.
 */
public class PayFailedBean {
}
