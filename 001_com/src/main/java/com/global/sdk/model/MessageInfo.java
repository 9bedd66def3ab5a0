package com.global.sdk.model;

/**
 * MessageInfo: passed by type only so far; its screens add the fields they read.
 */
public class MessageInfo {
}
