package net.garrimex.core.net.http.callback;

import org.json.JSONObject;

/** Result of a help-centre request, delivered on the main thread: the envelope's "data", or its error. */
public interface GarriMexCallback {
    void onSuccess(JSONObject data);

    void onFailure(int code, String message);
}
