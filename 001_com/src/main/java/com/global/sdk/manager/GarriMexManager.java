package com.global.sdk.manager;

/**
 * Bridge from the SDK's user to the help centre (net.garrimex).
 */
public class GarriMexManager {

    public static void updateUserInfo(String a, String b, String c, String d, String e, String f) {
        // joined by the help-centre work
    }

    public static void resetUserInfo() {
        // joined by the help-centre work
    }
}
