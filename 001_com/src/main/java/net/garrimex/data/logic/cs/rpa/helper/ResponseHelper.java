package net.garrimex.data.logic.cs.rpa.helper;

import net.garrimex.common.AppConfig;
import net.garrimex.common.CommonState;
import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONObject;

public final class ResponseHelper {
    private ResponseHelper() {}

    /** The identity that requests carry: app, language, user and the game's custom data. */
    public static JSONObject getLoginParams() {
        JSONObject params = JsonHelper.getJsonObject();
        JsonHelper.put(params, "appId", AppConfig.appId);
        JsonHelper.put(params, "language", AppConfig.language);
        JsonHelper.put(params, "userId", CommonState.userId);
        JsonHelper.put(params, "userName", CommonState.userName);
        JsonHelper.put(params, "customData", CommonState.customData);
        return params;
    }
}
