package com.global.sdk.model;

/**
 * FeedbackListInfo: passed by type only so far; its screens add the fields they read.
 */
public class FeedbackListInfo {
}
