package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.sdk.R;

/**
 * The login error page: the server could not be reached. Retry restores the last session again.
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
        return view;
    }
}
