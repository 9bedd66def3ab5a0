package com.wf.sdk.model;

public class WebActivitiesInfo {
    public String fromArea;
    public String serverId;
    public String roleId;
    public String category;
    public String activityId;
}
