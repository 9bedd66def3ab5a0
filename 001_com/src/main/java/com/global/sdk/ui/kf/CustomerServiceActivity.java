package com.global.sdk.ui.kf;

import android.os.Bundle;

import com.global.sdk.base.Config;
import com.global.sdk.landui.LandCustomerServerFragment;
import com.global.sdk.ui.BaseActivity;

/**
 * Host of the customer-service screens, from the home (landscape or portrait, as the SDK is set).
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (Config.getInstance().getLandscape()) {
            initFragment(new LandCustomerServerFragment());
        } else {
            initFragment(new CustomerServerFragment());
        }
    }
}
