package com.global.sdk.ui.kf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.global.sdk.base.Config;
import com.global.sdk.landui.LandCustomerServerFragment;
import com.global.sdk.ui.BaseActivity;

/**
 * Host of the customer-service screens, from the home (landscape or portrait, as the SDK is set). Picker
 * results are passed on to the screens shown, whose attachment slots started them.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
