package net.garrimex.utils;

import java.io.File;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONObject;

/** Uploads an attachment (multipart, signed, not encrypted) and reports its URL, or "" when it failed. */
public final class UploadFileHelper {
    private static final UploadFileHelper INSTANCE = new UploadFileHelper();
    private OnUploadFileListener listener;

    public static UploadFileHelper getInstance() {
        return INSTANCE;
    }

    public UploadFileHelper setOnUploadFileListener(OnUploadFileListener listener) {
        this.listener = listener;
        return this;
    }

    public void performUpload(File file) {
        GarriMexRequest.getInstance().uploadFile(ApiEndpoints.PLAIN_BODY_URL, file, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                report(JsonHelper.optString(data, "url"));
            }

            @Override
            public void onFailure(int code, String message) {
                report("");
            }
        });
    }

    private void report(String url) {
        if (listener != null) {
            listener.onFileUploaded(url);
        }
    }

    /** What a reply with an uploaded file sends: its type, URL, name and size. */
    public static JSONObject getUploadRequestParams(int msgType, String url, File file, String extra) {
        JSONObject params = JsonHelper.getJsonObject();
        JsonHelper.put(params, "msgType", msgType);
        JsonHelper.put(params, "content", url);
        JsonHelper.put(params, "fileName", file.getName());
        JsonHelper.put(params, "fileSize", file.length());
        JsonHelper.put(params, "extra", extra);
        return params;
    }

    public interface OnUploadFileListener {
        void onFileUploaded(String url);
    }
}
