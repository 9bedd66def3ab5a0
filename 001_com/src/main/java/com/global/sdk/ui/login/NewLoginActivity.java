package com.global.sdk.ui.login;

import android.os.Bundle;

import com.global.sdk.base.Config;
import com.global.sdk.landui.LandLoginMainFragment;
import com.global.sdk.ui.BaseActivity;
import com.global.sdk.ui.LoginErrorFragment;
import com.global.sdk.ui.LoginMainFragment;
import com.global.sdk.util.EventUtils;

/**
 * The login screen (extra "showError" = 1 shows the login error first).
 */
public class NewLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getIntExtra("showError", 0) == 1) {
            initFragment(new LoginErrorFragment());
        } else if (Config.getInstance().getLandscape()) {
            initFragment(LandLoginMainFragment.newInstance("0"));
        } else {
            initFragment(LoginMainFragment.newInstance("0"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // logins started on these screens are logins, not binds of the account being played
        EventUtils.getIntance().setBind(false);
        Config.getInstance().setThirdNeedLogin(true);
    }
}
