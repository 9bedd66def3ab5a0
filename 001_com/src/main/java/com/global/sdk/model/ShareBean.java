package com.global.sdk.model;

/**
 * ShareBean: empty bean, referenced by type only.
 */
public class ShareBean {
}
