package com.global.sdk.model;

/**
 * A role the user played (from the game's role report), as the account list shows it.
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    private String roleServer;

    public GameRoleInfo(String roleId, String roleName, String roleServer) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleServer = roleServer;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleServer() {
        return roleServer;
    }
}
