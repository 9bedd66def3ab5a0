package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.sdk.R;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;

/**
 * Guest login: the account of this device (the tips tell that a guest account can be lost with the device).
 */
public class FastLoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fastlogin_view, container, false);
        setBack(view);
        view.findViewById(R.id.tv_guest_login_gm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGuestLogin();
            }
        });
        return view;
    }

    private void doGuestLogin() {
        baseActivity.showLoading();
        GmHttpManager.doFastLogin(baseActivity, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String url) {
                        baseActivity.dismissLoading();
                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, url);
                        doEventLogin("guest");
                        dofinish();
                    }

                    @Override
                    public void onFail(String error) {
                        failed(error);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                failed(error);
            }

            @Override
            public void onError(String error) {
                baseActivity.dismissLoading();
                redirectFragment(new LoginErrorFragment());
            }
        });
    }
}
