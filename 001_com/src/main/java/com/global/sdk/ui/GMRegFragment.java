package com.global.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.login.AccountLoginFragment;
import com.gm88.gmutils.ToastHelper;

/**
 * Registers an account with name and password (or goes to the email registration) and logs in with it.
 */
public class GMRegFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEtAccount, mEtPwd, mEtPwdAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_view_reg, container, false);
        setBack(view);
        mEtAccount = view.findViewById(R.id.gm_useraccount_et);
        mEtPwd = view.findViewById(R.id.gm_userpwd_et);
        mEtPwdAgain = view.findViewById(R.id.gm_userpwdag_et);
        view.findViewById(R.id.gm_login_et).setOnClickListener(this);
        view.findViewById(R.id.gm_login_view_tv_email).setOnClickListener(this);
        view.findViewById(R.id.tv2_gm_account_xieyiyinsi).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm_login_view_tv_email) {
            Config.getInstance().setFromPage("reg");
            redirectFragment(getFragmentByName(baseActivity, AccountLoginFragment.class));
        } else if (v.getId() == R.id.tv2_gm_account_xieyiyinsi) {
            gotoYinsi(1);
        } else if (v.getId() == R.id.gm_login_et) {
            String account = mEtAccount.getText().toString().trim().replace(" ", "");
            String pwd = mEtPwd.getText().toString().trim().replace(" ", "");
            String pwdAgain = mEtPwdAgain.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(account)) {
                ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_account_not_empty));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_pwd_not_empty));
                return;
            }
            if (!pwd.equals(pwdAgain)) {
                ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_two_pwd_same));
                return;
            }
            baseActivity.showLoading();
            GmHttpManager.doRegister(false, account, pwd, "", "", toGame());
        }
    }
}
