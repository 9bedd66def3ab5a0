/*
 * Collects a card number, an expiry date and a security code, checks each field when it loses
 * focus, and on a tap of the pay area sends them with order details parsed from a JSON string to
 * create an order, then opens the returned pay URL in an in-app web page. The three validity flags
 * written by onFocusChange are read by checkData when the pay area is clicked. mPaying blocks
 * repeat submissions until the order callback, or a parse failure, clears it. The views exist only
 * after onCreate has run, so the click and focus handlers depend on the dialog having been
 * created.
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.ui.WebViewActivity;
import com.gm88.gmutils.SDKLog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalDialog extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private Activity mContext;
    private TextView tv_pay;
    private ImageView iv_wait;
    private EditText et_card;
    private EditText et_ex_data;
    private EditText et_cvv;
    private RelativeLayout rl_card;
    private RelativeLayout rl_pay;
    /**
     * Set only when a field loses focus, so all three start false and a submit before every field
     * has been visited fails checkData.
     */
    private boolean cardValid;
    private boolean dateValid;
    private boolean cvvValid;
    private String mPayInfo;
    private TextView tv_toast;
    /**
     * True from a successful checkData in onClick until the order request succeeds or fails, or
     * payInfo cannot be parsed; while true, further taps on the pay area send nothing.
     */
    private boolean mPaying;

    public PaypalDialog(Activity context, String payInfo) {
        super(context, R.style.gm_dialog);
        this.mContext = context;
        this.mPayInfo = payInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        initView();
        initAction();
    }

    /**
     * Replaces the JSON that doPay parses on the next submission; an order already in flight keeps
     * the old value.
     */
    public void setPayInfo(String payInfo) {
        this.mPayInfo = payInfo;
    }

    private void initView() {
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_paypal, null);
        et_card = dialog.findViewById(R.id.et_card_number);
        et_ex_data = dialog.findViewById(R.id.et_expiration_data);
        et_cvv = dialog.findViewById(R.id.et_cvv);
        rl_card = dialog.findViewById(R.id.ll_card_number);
        rl_pay = dialog.findViewById(R.id.rl_toPay);
        iv_wait = dialog.findViewById(R.id.iv_wait);
        tv_pay = dialog.findViewById(R.id.tv_toPay);
        tv_toast = dialog.findViewById(R.id.tv_toast);
        setContentView(dialog);
    }

    private void initAction() {
        et_card.setOnFocusChangeListener(this);
        et_ex_data.setOnFocusChangeListener(this);
        et_cvv.setOnFocusChangeListener(this);
        et_ex_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // Insert the MM/YY separator once more than two characters are typed
                String content = e.toString();
                if (!content.contains("/")) {
                    if (e.length() > 2) {
                        // Typing "1225" gives "122" after the third key, which becomes "12/2" and
                        // then "12/25". setText runs this watcher again, but that text already
                        // contains "/", so the call does not repeat.
                        et_ex_data.setText(content.substring(0, 2) + "/" + content.substring(2, e.length()));
                    }
                }
                // setText moves the cursor, so it is put back at the end of the text after every
                // change.
                et_ex_data.setSelection(et_ex_data.getText().length());
            }
        });
        rl_pay.setOnClickListener(this);
    }

    private boolean isNumeric(String str) {
        // The pattern also matches the empty string, so isNumeric("") is true; the card check
        // rejects short input by length instead.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    private boolean checkData() {
        // Marks every invalid field red, not just the first one, before refusing the submit.
        if (!cardValid || !dateValid || !cvvValid) {
            if (!cardValid) {
                rl_card.setBackgroundResource(R.drawable.bg_input_red);
            }
            if (!dateValid) {
                et_ex_data.setBackgroundResource(R.drawable.bg_input_red);
            }
            if (!cvvValid) {
                et_cvv.setBackgroundResource(R.drawable.bg_input_red);
            }
            return false;
        } else
            return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.rl_toPay == id) {
            // Clearing focus runs onFocusChange(false) for the field being edited, so its flag is
            // worked out again before checkData reads it.
            if (et_card.hasFocus()) {
                et_card.clearFocus();
            }
            if (et_ex_data.hasFocus()) {
                et_ex_data.clearFocus();
            }
            if (et_cvv.hasFocus()) {
                et_cvv.clearFocus();
            }
            if (!mPaying && checkData()) {
                mPaying = true;
                // Fields are greyed out while the request runs; onFocusChange turns a field's text
                // black again when it gets focus.
                et_cvv.setTextColor(Color.parseColor("#E0E0E0"));
                et_ex_data.setTextColor(Color.parseColor("#E0E0E0"));
                et_card.setTextColor(Color.parseColor("#E0E0E0"));
                tv_pay.setVisibility(View.GONE);
                iv_wait.setVisibility(View.VISIBLE);
                ((Animatable)iv_wait.getBackground()).start();
                doPay("paypal_credit", mPayInfo);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The cast holds because this listener is registered only on the three EditText fields.
        EditText et = (EditText) view;
        String content = et.getText().toString();
        int length = et.length();
        int id = et.getId();
        if (b) {
            et.setTextColor(Color.BLACK);
            if ((R.id.et_expiration_data == id) && content.contains("/")) {
                // Joins the text before and after the first slash, e.g. "12/25" becomes "1225";
                // any text after a second slash is dropped.
                String nod = content.split("/", -1)[0] + content.split("/", -1)[1];
                et.setText(nod);
            }

            // The card field's highlight belongs to its surrounding row, while the other two
            // fields carry their own background.
            if (R.id.et_card_number == id) {
                rl_card.setBackgroundResource(R.drawable.bg_input);
            } else {
                et.setBackgroundResource(R.drawable.bg_input);
            }
        } else {
            if (R.id.et_card_number == id) {
                // A card number is accepted when it has more than 10 characters and all of them
                // are digits, e.g. "41111111111" with 11 digits.
                if ((length > 10) && isNumeric(content)) {
                    cardValid = true;
                } else {
                    rl_card.setBackgroundResource(R.drawable.bg_input_red);
                    cardValid = false;
                }
            } else if (R.id.et_expiration_data == id) {
                // Only the length is checked: any 5 characters pass, e.g. "12/25".
                if (length == 5) {
                    dateValid = true;
                } else {
                    et.setBackgroundResource(R.drawable.bg_input_red);
                    dateValid = false;
                }
            } else {
                // Any field other than the card and expiry fields is the security code, accepted
                // at 3 or 4 characters.
                if ((length == 4) || (length == 3)) {
                    cvvValid = true;
                } else {
                    et.setBackgroundResource(R.drawable.bg_input_red);
                    cvvValid = false;
                }
            }
        }
    }

    private void doPay(final String pay_type, String payinfo) {
        SDKLog.d("PaypalDialog", "doPay"+payinfo);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cc_cvv2", et_cvv.getText().toString());
        // The expiry text is split at "/" into month and year, e.g. "12/25" gives "12" and "25".
        params.put("cc_expire_month", et_ex_data.getText().toString().split("/")[0]);
        params.put("cc_expire_year", et_ex_data.getText().toString().split("/")[1]);
        params.put("cc_number", et_card.getText().toString());
        params.put("cc_type", "");

        Log.i("paypal", params.get("cc_expire_month") + "; " + params.get("cc_expire_year"));
        try {
            // productName, productId, price, roleid, serverid and extra are required; a missing
            // key throws JSONException and ends in the catch below. zone defaults to "0" and
            // notifyUrl to an empty string.
            final JSONObject object = new JSONObject(payinfo);
            final String productName = object.getString("productName");
            final String productId = object.getString("productId");
            final String price = object.getString("price");
            final String roleId = object.getString("roleid");
            final String serverId = object.getString("serverid");
            String ext = object.getString("extra");
            final String extra = (object.has("zone") ? object.getString("zone") : "0");
            String notifyUrl = (object.has("notifyUrl") ? object.getString("notifyUrl") : "");
            OrderInfoBean orderInfoBean = new OrderInfoBean();
            orderInfoBean.setProductPrice(price);
            orderInfoBean.setDeveloperinfo(ext);
            orderInfoBean.setProductName(productName);
            // Order info is stored in Config before the request; savePayInfo later adds the
            // product ID to this same object.
            Config.getInstance().setOrderInfo(orderInfoBean);
            GameHttpManager.doCreatOrder(mContext, params,
                    pay_type, "", 0, notifyUrl, productName, price, productId, ext, roleId, serverId, extra, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            String payUrl;
                            try {
                                SDKLog.e("paypal", "doCreatOrder.." + new JSONObject(json).toString());
                                savePayInfo(json);
                                // The pay URL is nested under channel_order_info; if it is
                                // missing, the exception is passed on to onFail below.
                                payUrl = new JSONObject(json).getJSONObject("channel_order_info").getString("pay_url");
                                Log.i("PaypalDialog", "payurl:::" + payUrl);
                                WebViewActivity.startH5(mContext, payUrl, "paypal_card");
                                tv_pay.setVisibility(View.VISIBLE);
                                iv_wait.setVisibility(View.GONE);
                                mPaying = false;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors take the same path as a failed request: the message
                                // is shown and the pay button is restored.
                                onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String errinfo) {
                            tv_toast.setVisibility(View.VISIBLE);
                            tv_toast.setText(errinfo);
                            tv_pay.setVisibility(View.VISIBLE);
                            iv_wait.setVisibility(View.GONE);
                            mPaying = false;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the paying flag is reset here; the views changed in onClick keep their state.
            mPaying = false;
        }
    }

    /**
     * 保存服务器返回的订单信息
     *
     * @param json
     */
    private void savePayInfo(String json) {
        // Copies the notify URL, order ID, product ID and payload into a new PayinfoBean, each
        // only when present; nothing is stored in Config when channel_order_info is absent.
        // order_id is read from the top level of the response.
        try {
            JSONObject object = new JSONObject(json);
            PayinfoBean payinfoBean = new PayinfoBean();
            if (object.has("channel_order_info")) {
                if (object.getJSONObject("channel_order_info").has("notify_url")) {
                    payinfoBean.setNotify_url(object.getJSONObject("channel_order_info").getString("notify_url"));
                }
                if (object.has("order_id")) {
                    payinfoBean.setOrderId(object.getString("order_id"));
                }
                if (object.getJSONObject("channel_order_info").has("productId")) {
                    payinfoBean.setPurchaseId(object.getJSONObject("channel_order_info").getString("productId"));
                }
                if (object.getJSONObject("channel_order_info").has("developerPayload")) {
                    payinfoBean.setDeveloperPayload(object.getJSONObject("channel_order_info").getString("developerPayload"));
                }
                Config.getInstance().setmPayInfo(payinfoBean);
                if (object.getJSONObject("channel_order_info").has("productId")) {
                    // Relies on the order info set in doPay, which runs before this callback.
                    Config.getInstance().getOrderInfo().setProductId(object.getJSONObject("channel_order_info").getString("productId"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
