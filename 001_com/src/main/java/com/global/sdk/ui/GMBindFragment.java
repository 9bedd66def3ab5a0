package com.global.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.ToastHelper;

/**
 * The bind centre's account bind: an account name (an email) and a password, entered twice, are given to the
 * logged-in account, which keeps its progress. A good bind refreshes the bind lists and goes back to them.
 */
public class GMBindFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEtAccount, mEtPwd, mEtPwdAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_bind_dialog, container, false);
        setBack(view);
        setTitleText(view, getString(R.string.gm_account_bind));
        if (FileUserInfoManager.getInstance().getLastUser() != null) {
            ((TextView) view.findViewById(R.id.gm_id)).setText("GMID: " + FileUserInfoManager.getInstance().getLastUser().getUid());
        }
        mEtAccount = view.findViewById(R.id.gm_useraccount_et);
        mEtPwd = view.findViewById(R.id.gm_userpwd_et);
        mEtPwdAgain = view.findViewById(R.id.gm_pwd_ag_et);
        view.findViewById(R.id.gm_login_et).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String account = mEtAccount.getText().toString().trim().replace(" ", "");
        String pwd = mEtPwd.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(account)) {
            ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_account_not_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_pwd_not_empty));
            return;
        }
        if (!pwd.equals(mEtPwdAgain.getText().toString().trim().replace(" ", ""))) {
            ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_two_pwd_same));
            return;
        }
        baseActivity.showLoading();
        GmHttpManager.doRegister(true, account, pwd, "", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                baseActivity.dismissLoading();
                ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_bind_success));
                Intent intent = new Intent("com.bind.refresh");
                intent.putExtra("bind_refresh", 1);
                baseActivity.sendBroadcast(intent);
                pop();
            }

            @Override
            public void onFail(String error) {
                baseActivity.dismissLoading();
                ToastHelper.toast(GMSDK.getActivity(), error);
            }
        });
    }
}
