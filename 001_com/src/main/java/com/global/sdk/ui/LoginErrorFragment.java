package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.landui.LandLoginMainFragment;
import com.global.sdk.manager.FileUserInfoManager;

/**
 * The login error page: the last session could not be restored. Retry restores it again; the other ways
 * are the login screen and the list of past accounts.
 */
public class LoginErrorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_view_error_show, container, false);
        setBack(view);
        view.findViewById(R.id.gm_login_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLastLogin();
            }
        });
        view.findViewById(R.id.gm_qitalogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectFragment(Config.getInstance().getLandscape() ? LandLoginMainFragment.newInstance("1") : LoginMainFragment.newInstance("1"));
            }
        });
        View accounts = view.findViewById(R.id.gm_goto_account_list);
        accounts.setVisibility(FileUserInfoManager.getInstance().getUserList().isEmpty() ? View.GONE : View.VISIBLE);
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectFragment(getFragmentByName(baseActivity, UserAccountListFragment.class));
            }
        });
        return view;
    }
}
