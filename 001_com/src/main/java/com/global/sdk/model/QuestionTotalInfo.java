package com.global.sdk.model;

/**
 * Reply of the QuestionTotal request: status and, on failure, the error text.
 */
public class QuestionTotalInfo {
    public boolean status;
    public String errortext;
}
