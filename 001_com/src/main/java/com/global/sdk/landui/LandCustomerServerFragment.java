package com.global.sdk.landui;

import com.global.sdk.ui.BaseFragment;

/**
 * The customer-service home screen (landscape); from is where it was opened ("FromLogin", "FromBind").
 */
public class LandCustomerServerFragment extends BaseFragment {
    private String from;

    public void setFrom(String from) {
        this.from = from;
    }
}
