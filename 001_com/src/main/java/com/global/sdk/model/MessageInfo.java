package com.global.sdk.model;

/**
 * MessageInfo: empty bean, referenced by type only.
 */
public class MessageInfo {
}
