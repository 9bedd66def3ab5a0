package com.global.sdk.model;

/**
 * FeedbackDetailInfo: passed by type only so far; its screens add the fields they read.
 */
public class FeedbackDetailInfo {
}
