package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.ToastHelper;

/**
 * The password of an email account. Without a checked code (the email is registered already) it logs in;
 * after a checked code it sets the password twice: a new account (reg), a new password (isForget) or the
 * email bound to the account being played (bind). A login ends in the game.
 */
public class LoginPasswordFragment extends BaseTitleFragment {
    private EditText mEtPwd, mEtPwdAgain;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_reg_view_input_password, null, false);
        mEtPwd = view.findViewById(R.id.gm_input_password_et);
        mEtPwdAgain = view.findViewById(R.id.gm_reg_view_input_pasword_et_pwd2);
        final String captcha = getArguments() == null ? null : getArguments().getString("captcha");
        final boolean isForget = getArguments() != null && getArguments().getBoolean("isForget");
        if (captcha == null) {
            mEtPwdAgain.setVisibility(View.GONE);
            view.findViewById(R.id.gm_reg_view_input_pasword_tv_pwd2hint).setVisibility(View.GONE);
        }
        setTitleText(isForget ? R.string.gm_getnew_password : R.string.gm_enter_pwd);
        view.findViewById(R.id.gm_login_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = Config.getInstance().getLoginEmail();
                String pwd = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_pwd_not_empty));
                    return;
                }
                if (captcha == null) {
                    baseActivity.showLoading();
                    GmHttpManager.doAccoutLogin(email, pwd, "", toGame());
                    return;
                }
                if (!pwd.equals(mEtPwdAgain.getText().toString().trim())) {
                    ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_two_pwd_same));
                    return;
                }
                baseActivity.showLoading();
                if (StringUtils.isEquals(Config.getInstance().getFromPage(), "bind")) {
                    GmHttpManager.doRegister(true, email, pwd, email, captcha, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            baseActivity.dismissLoading();
                            ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_bind_success));
                            dofinish();
                        }

                        @Override
                        public void onFail(String error) {
                            baseActivity.dismissLoading();
                            ToastHelper.toast(GMSDK.getActivity(), error);
                        }
                    });
                } else if (isForget) {
                    GmHttpManager.doForgetPass(email, captcha, pwd, toGame());
                } else {
                    GmHttpManager.doRegister(false, email, pwd, email, captcha, toGame());
                }
            }
        });
        return view;
    }
}
