package com.global.sdk.model;

/**
 * ShareBean: passed by type only so far; its screens add the fields they read.
 */
public class ShareBean {
}
