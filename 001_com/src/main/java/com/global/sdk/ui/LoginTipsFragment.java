package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.sdk.R;

/**
 * The terms pages of the login screen: arg "type" 1 = user agreement, 2 = privacy policy.
 */
public class LoginTipsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_tips, container, false);
        setBack(view);
        int type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        setTitleText(view, getString(type == 2 ? R.string.privacy_notice : R.string.user_agreement));
        ((TextView) view.findViewById(R.id.gm_toast_tips_msg)).setText(type == 2 ? R.string.gm_login_account_yinsixieyi : R.string.agreement);
        return view;
    }
}
