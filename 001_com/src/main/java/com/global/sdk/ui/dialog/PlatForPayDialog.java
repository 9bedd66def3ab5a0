package com.global.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.mycard.MyCardPay;
import com.global.sdk.ui.WebViewActivity;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paying with the platform's promo coins: shows the user's coins and lets them go into the order (use_coins);
 * what the coins leave to pay goes to the chosen channel, an order the coins cover ends here with its result.
 */
public class PlatForPayDialog extends BaseDialog {
    private static final String TAG = "PlatForPayDialog";
    private final Context mContext;
    private final String mPayInfo;
    private final String payType;
    private final String esgType;
    private final AccountPlatBalanceInfo balanceInfo;
    private final long lowestAmount;
    private final String lowestRemark;
    private final long priceVi;

    public PlatForPayDialog(Context context, String payInfo, String payType, String esgType,
                            AccountPlatBalanceInfo balanceInfo, long lowestAmount, String lowestRemark, long priceVi) {
        super(context, R.style.gm_dialog);
        this.mContext = context;
        this.mPayInfo = payInfo;
        this.payType = payType;
        this.esgType = esgType;
        this.balanceInfo = balanceInfo;
        this.lowestAmount = lowestAmount;
        this.lowestRemark = lowestRemark;
        this.priceVi = priceVi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gm_pay_for_plat);
        TextView money = findViewById(R.id.gm_tv_plat_my_money);
        money.setText(Html.fromHtml(mContext.getString(R.string.gm_plat_pay_blance_account)
                + "<font color='#FF9F00'>" + balanceInfo.getPromote_coins_text() + "</font>"));
        final CheckBox useCoins = findViewById(R.id.cb_my_plat_check);
        TextView remark = findViewById(R.id.gm_pay_low_remark);
        // the wallet takes at most lowestAmount: above it the remark says why the coins are needed
        if (!TextUtils.isEmpty(lowestRemark) && priceVi > lowestAmount) {
            remark.setVisibility(View.VISIBLE);
            remark.setText(lowestRemark);
        } else {
            remark.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_pay_result_going).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(useCoins.isChecked() ? 1 : 0);
            }
        });
        findViewById(R.id.btn_pay_result_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void doPay(int useCoins) {
        try {
            JSONObject json = new JSONObject(mPayInfo);
            showLoading();
            GameHttpManager.doCreatOrder(mContext, payType, esgType, useCoins, json.optString("notifyUrl"),
                    json.getString("productName"), json.getString("price"), json.getString("productId"),
                    json.getString("extra"), json.getString("roleid"), json.getString("serverid"), new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            dismissLoading();
                            onOrder(result);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            dismissLoading();
                            ToastHelper.toast(mContext, errorMsg);
                        }
                    });
        } catch (JSONException e) {
            SDKLog.e(TAG, "bad pay info " + mPayInfo, e);
        }
    }

    private void onOrder(String result) {
        try {
            JSONObject order = new JSONObject(result);
            JSONObject channel = order.optJSONObject("channel_order_info");
            if (order.optBoolean("paid")) {
                showResult(mContext.getString(R.string.gm_plat_pay_success));
            } else if (channel != null && channel.has("pay_url")) {
                WebViewActivity.startH5(mContext, channel.getString("pay_url"), payType);
                dismiss();
            } else if (channel != null && channel.has("AuthCode")) {
                MyCardPay.getInstance().doMyCardPay(channel.getString("AuthCode"), channel.optString("FacReturnURL"));
                dismiss();
            } else {
                showResult(mContext.getString(R.string.gm_plat_pay_fail));
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "bad order " + result, e);
        }
    }

    private void showResult(String text) {
        setContentView(R.layout.gm_pay_for_plat_result);
        ((TextView) findViewById(R.id.tv_plat_pay_result_remark)).setText(text);
        findViewById(R.id.btn_pay_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
