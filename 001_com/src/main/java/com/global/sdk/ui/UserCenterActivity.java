package com.global.sdk.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.global.sdk.base.Config;
import com.global.sdk.landui.LandBindAndKefuFragment;
import com.global.sdk.ui.user.BindAccountFragment;
import com.global.sdk.util.EventUtils;

/**
 * Host of the bind centre (GMSDK.showBind: BindAndKefuFragment, or LandBindAndKefuFragment in landscape) and
 * of the user centre's bind list (GMSDK.showUserCenter, extra "page" "user": ui.user.BindAccountFragment).
 * When it closes the bind in progress ends: the bind flag and the email step's "bind" page are cleared.
 */
public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment page;
        if ("user".equals(getIntent().getStringExtra("page"))) {
            page = new BindAccountFragment();
        } else if (Config.getInstance().getLandscape()) {
            page = new LandBindAndKefuFragment();
        } else {
            page = new BindAndKefuFragment();
        }
        initFragment(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.getIntance().setBind(false);
        Config.getInstance().setFromPage(null);
    }
}
