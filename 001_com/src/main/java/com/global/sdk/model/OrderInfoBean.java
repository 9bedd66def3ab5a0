package com.global.sdk.model;

/**
 * The order the game asked to pay (GMSDK.doPay).
 */
public class OrderInfoBean {
    private String productName;
    private String productPrice;
    private String productId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String developerinfo;
    private String notifyUrl;
    private String fromNoLimitPay;
    private String googlePrice;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDeveloperinfo() {
        return developerinfo;
    }

    public void setDeveloperinfo(String developerinfo) {
        this.developerinfo = developerinfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getFromNoLimitPay() {
        return fromNoLimitPay;
    }

    public void setFromNoLimitPay(String fromNoLimitPay) {
        this.fromNoLimitPay = fromNoLimitPay;
    }

    public String getGooglePrice() {
        return googlePrice;
    }

    public void setGooglePrice(String googlePrice) {
        this.googlePrice = googlePrice;
    }
}
