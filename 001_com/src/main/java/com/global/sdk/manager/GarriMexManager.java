package com.global.sdk.manager;

import android.app.Activity;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.init.GarriMexSupport;

import org.json.JSONObject;

/**
 * The SDK's link to the help centre (net.garrimex): it opens the help centre for the signed-in user, hands
 * over the game's data for the user and clears the user when the game leaves.
 */
public class GarriMexManager {

    /** Opens the help centre's FAQ list for the SDK's user. */
    public static void showQuestions(Activity activity, String userId, String userName) {
        GarriMexSupport.init(activity);
        GarriMexSupport.setUserInfo(userId, userName);
        GarriMexSupport.showFAQs(activity);
    }

    /** The game's data for the help centre's user (sent with the user's sign-in). */
    public static void updateUserInfo(String serverId, String serverName, String roleId, String roleName,
                                      String roleLevel, String vipLevel) {
        JSONObject customData = JsonHelper.getJsonObject();
        JsonHelper.put(customData, "serverId", serverId);
        JsonHelper.put(customData, "serverName", serverName);
        JsonHelper.put(customData, "roleId", roleId);
        JsonHelper.put(customData, "roleName", roleName);
        JsonHelper.put(customData, "roleLevel", roleLevel);
        JsonHelper.put(customData, "vipLevel", vipLevel);
        GarriMexSupport.setCustomData(customData);
    }

    public static void resetUserInfo() {
        GarriMexSupport.resetUserInfo();
    }
}
