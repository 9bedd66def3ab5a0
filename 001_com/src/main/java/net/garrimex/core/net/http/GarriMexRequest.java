package net.garrimex.core.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.http.config.HttpConfig;
import net.garrimex.core.net.http.util.RequestBodyUtil;
import net.garrimex.core.net.http.util.interceptor.EncryptInterceptor;
import net.garrimex.core.net.http.util.interceptor.HeaderInterceptor;
import net.garrimex.core.net.http.util.interceptor.LogInterceptor;
import net.garrimex.core.net.http.util.interceptor.signing.ServerClock;
import net.garrimex.core.net.http.util.interceptor.signing.SignInterceptor;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.utils.GarriMexLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The help centre's HTTP client: header, sign, encrypt and log interceptors in that order; the server clock is
 * taken from every response; encrypted replies are decrypted; the envelope {code, msg, data} is unwrapped.
 */
public final class GarriMexRequest {
    private static volatile GarriMexRequest instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GarriMexRequest() {
        client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new SignInterceptor())
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public static GarriMexRequest getInstance() {
        if (instance == null) {
            synchronized (GarriMexRequest.class) {
                if (instance == null) {
                    instance = new GarriMexRequest();
                }
            }
        }
        return instance;
    }

    public void requestGet(String url, Map<String, String> params, GarriMexCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public void requestPostByJson(String url, JSONObject params, GarriMexCallback callback) {
        String json = params == null ? "{}" : params.toString();
        enqueue(new Request.Builder().url(url).post(RequestBody.create(HttpConfig.MEDIA_JSON, json)).build(), callback);
    }

    public void uploadFile(String url, File file, GarriMexCallback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private void enqueue(Request request, final GarriMexCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ServerClock.syncTimeOffset(response);
                JSONObject envelope = JsonHelper.getJsonObject(RequestBodyUtil.readBodyString(response));
                response.close();
                int code = envelope.optInt("code", response.isSuccessful() ? -1 : response.code());
                if (response.isSuccessful() && code == 0) {
                    deliver(callback, JsonHelper.getJsonObject(envelope, "data"), 0, null);
                } else {
                    GarriMexLog.e("GarriMexRequest", call.request().url() + " failed: " + code);
                    deliver(callback, null, code, JsonHelper.optString(envelope, "msg"));
                }
            }
        });
    }

    private void deliver(final GarriMexCallback callback, final JSONObject data, final int code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(code, message);
                }
            }
        });
    }
}
