package net.garrimex.core.net.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe JSON helpers: bad input gives an empty object or array, never an exception. */
public final class JsonHelper {

    private JsonHelper() {}

    public static JSONObject getJsonObject() {
        return new JSONObject();
    }

    public static JSONObject getJsonObject(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        JSONObject o = array == null ? null : array.optJSONObject(index);
        return o == null ? new JSONObject() : o;
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (object == null) return new JSONObject();
        JSONObject o = object.optJSONObject(key);
        return o != null ? o : getJsonObject(object.optString(key, null));
    }

    public static JSONArray getJsonArray(String json) {
        try {
            return json == null ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        if (object == null) return new JSONArray();
        JSONArray a = object.optJSONArray(key);
        return a != null ? a : getJsonArray(object.optString(key, null));
    }

    public static String optString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) return "";
        return object.optString(key, "");
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
