package com.global.sdk.model;

/**
 * PayFailedBean: passed by type only so far; its screens add the fields they read.
 */
public class PayFailedBean {
}
