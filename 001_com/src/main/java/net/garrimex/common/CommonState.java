package net.garrimex.common;

import org.json.JSONObject;

/** The signed-in user of the help centre, carried by every request. */
public final class CommonState {
    public static String userId;
    public static String userName;
    public static String accessToken;
    public static JSONObject customData = new JSONObject();

    private CommonState() {}

    public static void setUser(String id, String name, String token) {
        userId = id;
        userName = name;
        accessToken = token;
    }

    public static void clear() {
        setUser(null, null, null);
        customData = new JSONObject();
    }
}
