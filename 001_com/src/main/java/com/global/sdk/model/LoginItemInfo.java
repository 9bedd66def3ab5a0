package com.global.sdk.model;

/**
 * One login choice of the login screen: its type (google, facebook, login, line, fastlogin, twitter), the
 * name shown, its place in the list and its icon.
 */
public class LoginItemInfo {
    private String type;
    private String name;
    private int id;
    private int sort;
    private int icon;

    public LoginItemInfo(String type, String name, int id, int sort, int icon) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.sort = sort;
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
