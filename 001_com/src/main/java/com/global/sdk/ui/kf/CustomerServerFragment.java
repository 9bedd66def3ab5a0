package com.global.sdk.ui.kf;

import com.global.sdk.ui.BaseFragment;

/**
 * The customer-service home screen (portrait); from is where it was opened ("FromLogin", "FromBind").
 */
public class CustomerServerFragment extends BaseFragment {
    private String from;

    public void setFrom(String from) {
        this.from = from;
    }
}
