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
import com.global.sdk.ui.login.AccountLoginFragment;
import com.global.sdk.util.GlobalUtil;
import com.gm88.gmutils.ToastHelper;

/**
 * Forgotten password: asks for the account's email, then the email step sends a reset code to it.
 */
public class GetPwdFragment extends BaseFragment {
    private EditText mEtEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_view_getpwd, container, false);
        setBack(view);
        mEtEmail = view.findViewById(R.id.gm_useremail_et);
        view.findViewById(R.id.gm_login_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEtEmail.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(email)) {
                    ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_email_must_not_be_empty));
                    return;
                }
                if (!GlobalUtil.isEmail(email)) {
                    ToastHelper.toast(GMSDK.getActivity(), getString(R.string.gm_email_must_currect));
                    return;
                }
                Config.getInstance().setFromPage("getpwd");
                Bundle args = new Bundle();
                args.putBoolean("isForget", true);
                args.putString("email", email);
                redirectFragment(getFragmentByName(baseActivity, AccountLoginFragment.class), args);
            }
        });
        return view;
    }
}
