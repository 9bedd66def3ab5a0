package net.garrimex.common;

import org.json.JSONObject;

/**
 * App settings of the help centre: the app's id and secret (from the settings file) and the flags of the
 * server's init reply.
 */
public final class AppConfig {
    public static String appId = "";
    public static String appSecret = "";
    public static String language = "en";
    public static boolean encryptionDisabled;
    public static String evaluationSpKey = "garrimex_evaluation";
    public static boolean hideLogo;
    public static int maxInputLength = 500;

    private AppConfig() {}

    public static void setApp(String id, String secret, String lang) {
        appId = id;
        appSecret = secret;
        language = lang;
    }

    /** Takes the flags from the init reply. */
    public static void apply(JSONObject data) {
        encryptionDisabled = data.optBoolean("encryptionDisabled", false);
        hideLogo = data.optBoolean("hideLogo", false);
        maxInputLength = data.optInt("maxInputLength", maxInputLength);
    }
}
