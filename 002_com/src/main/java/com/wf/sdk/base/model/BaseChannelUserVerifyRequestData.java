package com.wf.sdk.base.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** A channel's login proof, sent to the SDK server as form fields named like its own fields. */
public abstract class BaseChannelUserVerifyRequestData {
    public Map<String, String> toParams() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
