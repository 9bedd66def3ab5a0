package com.global.sdk.model;

/**
 * Reply of the CommonProblemsSecond request: status and, on failure, the error text.
 */
public class CommonProblemsSecondInfo {
    public boolean status;
    public String errortext;
}
