package com.global.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client. SDK actions are form POSTs to the SDK server (ConfigManager url_host), told apart by
 * their "action" parameter; feedback calls go to the customer-service host (ConfigManager host) plus a path.
 * Every answer comes back on the main thread: onSuccess(body), then onSuccessObj(parsed body) when a class is
 * given; a reply the server refused (HTTP error, or a JSON body whose "status" is false) gives onFail with its
 * "errortext"; a server that cannot be reached gives onError.
 */
public class HttpProxy {
    private static final String TAG = "HttpProxy";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Map<String, String> params, Class cls, HttpRequestCallback callback) {
        post(ConfigManager.getInstance().getUrl_host(), params, cls, callback);
    }

    public static void post(String url, Map<String, String> params, Class cls, HttpRequestCallback callback) {
        send(new Request.Builder().url(url).post(form(params)).build(), cls, callback, false);
    }

    public static void postnew(String url, Map<String, String> params, Class cls, HttpRequestCallback callback) {
        post(url, params, cls, callback);
    }

    /**
     * Like post, but a refused bind hands onFail the whole reply (JSON with errortext and errorno).
     */
    public static void bindPost(Map<String, String> params, Class cls, HttpRequestCallback callback) {
        send(new Request.Builder().url(ConfigManager.getInstance().getUrl_host()).post(form(params)).build(), cls, callback, true);
    }

    public static void get4Feedback(String path, Map<String, String> params, Class cls, HttpRequestCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(ConfigManager.getInstance().getHost() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).get().build(), cls, callback, false);
    }

    public static void post4Feedback(String path, Map<String, String> params, Class cls, HttpRequestCallback callback) {
        post(ConfigManager.getInstance().getHost() + path, params, cls, callback);
    }

    public static void upload4FeedbackFile(String path, Map<String, String> params, Class cls, HttpRequestCallback callback, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (File file : files) {
                body.addFormDataPart("files[]", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        send(new Request.Builder().url(ConfigManager.getInstance().getHost() + path).post(body.build()).build(), cls, callback, false);
    }

    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return form.build();
    }

    private static void send(final Request request, final Class cls, final HttpRequestCallback callback,
                             final boolean wholeRefusal) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SDKLog.e(TAG, request.url() + " error: " + e);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                String refusal = ok ? refusal(body) : errorText(body, "HTTP " + response.code());
                final String refused = refusal != null && wholeRefusal ? body : refusal;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refused != null) {
                            callback.onFail(refused);
                            return;
                        }
                        callback.onSuccess(body);
                        if (cls != null) {
                            Object parsed;
                            try {
                                parsed = GSON.fromJson(body, cls);
                            } catch (RuntimeException e) {
                                callback.onFail(String.valueOf(e.getMessage()));
                                return;
                            }
                            callback.onSuccessObj(parsed);
                        }
                    }
                });
            }
        });
    }

    /**
     * The error text of a reply whose status is false, null for any other reply.
     */
    private static String refusal(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("status") && !json.optBoolean("status", true)) {
                return json.optString("errortext", body);
            }
        } catch (Exception e) {
            // not a JSON object: handed on as it is
        }
        return null;
    }

    private static String errorText(String body, String otherwise) {
        try {
            return new JSONObject(body).optString("errortext", otherwise);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
