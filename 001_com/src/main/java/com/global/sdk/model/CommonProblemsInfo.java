package com.global.sdk.model;

/**
 * Reply of the CommonProblems request: status and, on failure, the error text.
 */
public class CommonProblemsInfo {
    public boolean status;
    public String errortext;
}
