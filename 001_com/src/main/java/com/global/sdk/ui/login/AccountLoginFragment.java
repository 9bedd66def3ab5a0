/*
 * Collects an email address, checks it, and asks the server to send a verification code. The
 * request type is "bind" when Config's from-page is "bind", "forgetpass" when the arguments set
 * isForget, and "reg" otherwise. When the reply's "status" is true, the user moves to
 * RegisterCaptchaFragment with this fragment's arguments. A "reg" failure with the code "100000"
 * sends the user to LoginPasswordFragment instead, and other failures show the error text as a
 * toast. BaseTitleFragment calls onCreateContentView and places the returned view under its title
 * bar.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.GlobalUtil;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginFragment extends BaseTitleFragment implements View.OnClickListener {
    private EditText email_ET;
    private TextView tvbtnNext;
    private ImageView ivNext;
    private ImageView logo_IV;
    private LinearLayout protocol_LL;
    private TextView hint_TV;
    private RelativeLayout rlClear;
    /**
     * Copied from Config once, when the view is created. The value "bind" hides the protocol row
     * and makes the next button send a "bind" request.
     */
    private String fromPage = "";
    /**
     * Cleared once a "reg" request fails with "100000" and the user is sent to the password
     * screen; set again at the start of each new send request.
     */
    private boolean isNeedShowFailToast = true;
    /**
     * True only when the arguments carry isForget=true. It switches the title, fills in the email
     * passed in, and selects the "forgetpass" request.
     */
    private boolean isForget = false;
    private TextView tvHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_view_email_login, null, false);
        // Read here rather than in onClick, so a later change to Config's from-page is not seen
        // until the view is created again.
        fromPage = Config.getInstance().getFromPage();
        protocol_LL = view.findViewById(R.id.gm_fragment_login_entrance_read_protocol);
        email_ET = view.findViewById(R.id.gm_input_email_et);
        tvbtnNext = view.findViewById(R.id.gm_login_view_email_login_email_tvbtn_next);
        ivNext = view.findViewById(R.id.gm_login_next_iv);
        logo_IV = view.findViewById(R.id.gm_reset_password_success_iv_icon);
        hint_TV = view.findViewById(R.id.gm_login_email_hint_tv);
        rlClear = view.findViewById(R.id.rl_gm_email_clear);
        tvHelp = view.findViewById(R.id.gm_login_view_email_login_tv_help);
        protocol_LL.setOnClickListener(this);
        // The next arrow and the next text button may be missing from the layout, so each is wired
        // only if found; onClick accepts either id.
        if (ivNext != null) {
            ivNext.setOnClickListener(this);
        }
        if (tvbtnNext != null) {
            tvbtnNext.setOnClickListener(this);
        }
        rlClear.setOnClickListener(this);
        if (tvHelp != null) {
            tvHelp.setOnClickListener(this);
        }
        // A missing arguments bundle counts as not in the forget flow.
        isForget = getArguments() != null && getArguments().getBoolean("isForget");
        if (isForget) {
            if (getArguments() != null) {
                String email = getArguments().getString("email");
                email_ET.setText(email);
            }
            setTitleText(getString(R.string.gm_getnew_password));
        } else {
            setTitleText(getString(R.string.gm_login_in));
        }
        // Uses the oversea drawable only when getSy() is Boolean TRUE; null or false falls back to
        // the icon found by package name.
        if (null == Config.getInstance().getSy() || true != Config.getInstance().getSy()) {
            logo_IV.setImageDrawable(Config.getIconFromPackageName(GMSDK.getApplication().getPackageName(), GMSDK.getApplication()));
        } else {
            logo_IV.setImageDrawable(getResources().getDrawable(R.drawable.ic_oversea_logo_gm));
        }
        if (StringUtils.isEquals(fromPage, "bind")) {
            protocol_LL.setVisibility(View.GONE);
        }
        // Runs after the branch above, so the host application's icon from getApplicationDrawable
        // is what the logo finally shows.
        logo_IV.setImageDrawable(getApplicationDrawable());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // rlClear and protocol_LL are matched by their own ids, while the two next buttons are
        // matched against resource ids, because either button may be absent.
        if (v.getId() == rlClear.getId()) {
            email_ET.setText("");
        } else if (v.getId() == protocol_LL.getId()) {
            gotoYinsi(1);
        } else if (v.getId() == R.id.gm_login_view_email_login_email_tvbtn_next || v.getId() == R.id.gm_login_next_iv) {
            String email = email_ET.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(email)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_email_must_not_be_empty));
                return;
            }
            if (!GlobalUtil.isEmail(email)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_email_must_currect));
                return;
            }
            // Stored before the request is sent, so Config keeps this email even if sending the
            // code fails.
            Config.getInstance().setLoginEmail(email);
            // The bind flow wins over the forget flow when both apply.
            if (StringUtils.isEquals(fromPage, "bind")) {
                doSendCode(email, "bind");
            } else if (isForget) {
                // The reset email is recorded only in the forget-password flow.
                Config.getInstance().setResetEmail(email);
                doSendCode(email, "forgetpass");
            } else {
                doSendCode(email, "reg");
            }
        } else if (v.getId() == R.id.gm_login_view_email_login_tv_help) {
            goHelpCenter();
        }
    }

    /**
     * 请求发送验证码
     *
     * @param email
     * @param sendType
     */
    private void doSendCode(String email, final String sendType) {
        // Re-armed on every send, so a failure toast that a previous "reg" redirect suppressed can
        // show again for this request.
        isNeedShowFailToast = true;
        GameHttpManager.doSendCode(email, sendType, new HttpRequestCallback() {
            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject json = new JSONObject(obj);
                    // A reply whose "status" is false changes nothing and shows no message. A
                    // reply that cannot be parsed is only printed.
                    if (json.getBoolean("status")) {
                        /* 跳转到验证码界面 */
                        RegisterCaptchaFragment registerCaptchaFragment =
                                (RegisterCaptchaFragment) getFragmentByName(baseActivity, RegisterCaptchaFragment.class);
                        // Forwards this fragment's arguments, so isForget and email reach the
                        // captcha screen unchanged.
                        redirectFragment(registerCaptchaFragment, getArguments());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String obj) {
                super.onFail(obj);
                // Only a "reg" request that fails with exactly "100000" goes to the password
                // screen; any other type or code shows obj as the toast text.
                if (sendType.equals("reg") && obj.equals("100000")) {
                    LoginPasswordFragment loginPasswordFragment = (LoginPasswordFragment) getFragmentByName(baseActivity, LoginPasswordFragment.class);
                    redirectFragment(loginPasswordFragment);
                    // Cleared after the redirect, so later failures of this request show no toast
                    // until the next send resets the flag.
                    isNeedShowFailToast = false;
                } else if (isNeedShowFailToast) {
                    ToastHelper.toast(GMSDK.getActivity(), obj);
                }
            }
        });
    }
}
