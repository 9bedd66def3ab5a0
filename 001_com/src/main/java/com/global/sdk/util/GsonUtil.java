package com.global.sdk.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
