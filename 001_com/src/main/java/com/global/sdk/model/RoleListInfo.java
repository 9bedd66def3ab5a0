package com.global.sdk.model;

/**
 * Reply of the RoleList request: status and, on failure, the error text.
 */
public class RoleListInfo {
    public boolean status;
    public String errortext;
}
