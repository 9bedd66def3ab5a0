package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.ToastHelper;

/**
 * The code sent to the email: checked by the server, then the password screen follows (same arguments, plus
 * the code). The code can be sent again.
 */
public class RegisterCaptchaFragment extends BaseTitleFragment implements View.OnClickListener {
    private EditText mEtCode;
    private String email;
    private String type;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_reg_view_input_captcha, null, false);
        boolean isForget = getArguments() != null && getArguments().getBoolean("isForget");
        email = Config.getInstance().getLoginEmail();
        // the same purpose as the email step that sent the code
        if (StringUtils.isEquals(Config.getInstance().getFromPage(), "bind")) {
            type = "bind";
        } else if (isForget) {
            type = "forgetpass";
        } else {
            type = "reg";
        }
        setTitleText(R.string.gm_account_enter_code);
        ((TextView) view.findViewById(R.id.gm_show_email)).setText(email);
        mEtCode = view.findViewById(R.id.gm_code_et);
        view.findViewById(R.id.gm_reg_view_input_captcha_tvbtn_next).setOnClickListener(this);
        view.findViewById(R.id.gm_reg_view_input_captcha_hint_btn_countdown).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm_reg_view_input_captcha_hint_btn_countdown) {
            GameHttpManager.doSendCode(email, type, new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_sendcode_succ));
                }

                @Override
                public void onFail(String error) {
                    ToastHelper.toast(GMSDK.getActivity(), error);
                }
            });
        } else if (v.getId() == R.id.gm_reg_view_input_captcha_tvbtn_next) {
            final String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_code_not_be_empty));
                return;
            }
            GameHttpManager.doCheckCode(email, code, type, new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
                    args.putString("email", email);
                    args.putString("captcha", code);
                    redirectFragment(getFragmentByName(baseActivity, LoginPasswordFragment.class), args);
                }

                @Override
                public void onFail(String error) {
                    ToastHelper.toast(GMSDK.getActivity(), error);
                }
            });
        }
    }
}
