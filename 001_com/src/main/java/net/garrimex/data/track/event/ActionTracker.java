package net.garrimex.data.track.event;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;

import org.json.JSONObject;

/** Reports user actions (e.g. 205: an FAQ page closed) to the action log. */
public enum ActionTracker {
    INSTANCE;

    public void log(int actionCode) {
        JSONObject params = ResponseHelper.getLoginParams();
        JsonHelper.put(params, "code", actionCode);
        JsonHelper.put(params, "time", System.currentTimeMillis());
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.ACTION_LOG, params, null);
    }
}
