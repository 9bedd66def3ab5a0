package com.global.sdk.landui;

import com.global.sdk.ui.kf.CustomerServerFragment;

/**
 * The customer-service home screen (landscape); from is where it was opened ("FromLogin", "FromBind").
 * The same home as the portrait one; its live chat is the landscape chat page in the same host.
 */
public class LandCustomerServerFragment extends CustomerServerFragment {

    @Override
    protected void openOnlineCustomer() {
        redirectFragment(new LandOnlineCustomerFragment());
    }
}
