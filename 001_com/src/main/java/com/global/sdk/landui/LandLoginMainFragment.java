package com.global.sdk.landui;

import android.os.Bundle;

import com.global.sdk.R;
import com.global.sdk.ui.LoginMainFragment;

/**
 * The login screen in landscape: the same choices, laid out in a row.
 */
public class LandLoginMainFragment extends LoginMainFragment {

    public static LandLoginMainFragment newInstance(String param) {
        LandLoginMainFragment fragment = new LandLoginMainFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_login_view_gv_land;
    }
}
