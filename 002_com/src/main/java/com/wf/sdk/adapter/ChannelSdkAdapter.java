package com.wf.sdk.adapter;

import com.google.gson.Gson;
import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A channel SDK's base: it checks the channel's login with the SDK server and asks the server for an order
 * before the channel's pay, and reports both outcomes to CnSdkImpl. Server answers are JSON
 * {"code":0,"msg":...,"data":{...}}; any other code is a refusal.
 */
public abstract class ChannelSdkAdapter {
    private static final String TAG = "ChannelSdkAdapter";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String paySdkName;
    protected PayInfo payInfo;
    private String orderId;

    public ChannelSdkAdapter(String paySdkName) {
        this.paySdkName = paySdkName;
    }

    public void login() {
    }

    public void submitExtraData(int type, UserRoleInfo extraData) {
    }

    public void exit(IExitAppCallBack callback) {
        callback.showExit();
    }

    protected abstract void parseChannelPayInfo(ThirdOrderResponseData responseData);

    public void pay(PayInfo payInfo) {
        this.payInfo = payInfo;
        final CnSdkImpl sdk = CnSdkImpl.getInstance();
        UserRoleInfo role = sdk.getRoleInfo();
        Map<String, String> params = new TreeMap<>();
        params.put("uid", String.valueOf(sdk.getUserId()));
        params.put("token", String.valueOf(sdk.getToken()));
        params.put("paySdk", paySdkName);
        params.put("cpProductId", String.valueOf(payInfo.getCpProductId()));
        params.put("cpProductName", String.valueOf(payInfo.getCpProductName()));
        params.put("cpPrice", String.valueOf(payInfo.getCpPrice()));
        params.put("roleId", role == null ? "" : String.valueOf(role.getRoleId()));
        params.put("serverId", role == null ? "" : String.valueOf(role.getServerId()));
        post("/wfsdk/order/create", params, new Answer() {
            @Override
            void onData(JSONObject data) {
                final ThirdOrderResponseData order = new Gson().fromJson(data.toString(), ThirdOrderResponseData.class);
                orderId = order.orderId;
                sdk.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        parseChannelPayInfo(order);
                    }
                });
            }

            @Override
            void onError(String code, String msg) {
                onChannelPayFail(msg);
            }
        });
    }

    protected void loginToSdkServer(BaseChannelUserVerifyRequestData verifyData) {
        Map<String, String> params = new TreeMap<>(verifyData.toParams());
        params.put("paySdk", paySdkName);
        post("/wfsdk/login/channel", params, new Answer() {
            @Override
            void onData(JSONObject data) {
                CnSdkImpl.getInstance().onLoginSuccess(new Gson().fromJson(data.toString(), CnLoginResult.class));
            }

            @Override
            void onError(String code, String msg) {
                CnSdkImpl.getInstance().onLoginFail(code, msg);
            }
        });
    }

    protected void onChannelLoginFail(String msg) {
        CnSdkImpl.getInstance().onLoginFail("-1", msg);
    }

    /** Tells the SDK server that the channel reported the order paid, then the game. */
    protected void onChannelPaySuccess(final PayInfo payInfo) {
        Map<String, String> params = new TreeMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("uid", String.valueOf(CnSdkImpl.getInstance().getUserId()));
        params.put("paySdk", paySdkName);
        post("/wfsdk/order/notify", params, new Answer() {
            @Override
            void onData(JSONObject data) {
                CnSdkImpl.getInstance().onPaySuccess(payInfo);
            }

            @Override
            void onError(String code, String msg) {
                LogUtil.iT(TAG, "pay notify refused: " + msg);
                CnSdkImpl.getInstance().onPaySuccess(payInfo);
            }
        });
    }

    protected void onChannelPayFail(String msg) {
        CnSdkImpl.getInstance().onPayFail(payInfo, msg);
    }

    private abstract static class Answer {
        abstract void onData(JSONObject data);

        abstract void onError(String code, String msg);
    }

    /** Posts the params with the SDK's ids and a signature (CnSdkImpl.vmpSign over the sorted fields). */
    private void post(String path, Map<String, String> params, final Answer answer) {
        CnSdkImpl sdk = CnSdkImpl.getInstance();
        params.put("sdkAppId", String.valueOf(sdk.getSdkAppId()));
        params.put("subAppId", String.valueOf(sdk.getSubSdkAppId()));
        params.put("channel", String.valueOf(sdk.getCurrChannel()));
        params.put("deviceId", String.valueOf(sdk.getAndroidId()));
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(e.getKey()).append('=').append(e.getValue());
            form.add(e.getKey(), e.getValue());
        }
        form.add("sign", sdk.vmpSign(plain.toString()));
        LogUtil.iT(TAG, "post " + path + " " + plain);
        Request request = new Request.Builder().url(sdk.getHost() + path).post(form.build()).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.onError("-1", "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                LogUtil.iT(TAG, path + " -> " + response.code() + " " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("code", -1) == 0) {
                        answer.onData(json.optJSONObject("data") == null ? new JSONObject() : json.optJSONObject("data"));
                    } else {
                        answer.onError(String.valueOf(json.optInt("code", -1)), json.optString("msg"));
                    }
                } catch (Exception e) {
                    answer.onError("-1", "bad answer " + response.code());
                }
            }
        });
    }
}
