package com.wf.sdk.model;

public class UserRoleInfo {
    private String roleId;
    private String roleName;
    private long roleCreateTime;
    private int zoneId;
    private String zoneName;
    private int serverId;
    private String serverName;
    private int vip;
    private long remainingSum;
    private String roleLevel;
    private long power;
    private int partyId;
    private String partyName;
    private String professionId;
    private String professionName;
    private String gender;
    private int friendCount;
    private String ext;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(long remainingSum) {
        this.remainingSum = remainingSum;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "UserRoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", createTime=" + roleCreateTime + ", zone=" + zoneId + "/" + zoneName + ", server=" + serverId
                + "/" + serverName + ", vip=" + vip + ", remainingSum=" + remainingSum + ", power=" + power
                + ", party=" + partyId + "/" + partyName + ", profession=" + professionId + "/" + professionName
                + ", gender=" + gender + ", friendCount=" + friendCount + ", ext=" + ext + "}";
    }
}
