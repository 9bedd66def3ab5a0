package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.global.sdk.GMSDK;
import com.global.sdk.R;

/**
 * Asks a guest who has paid to bind the account: bind opens the bind screen.
 */
public class BindHintDialog {

    public static void showBindHintDialog() {
        Activity activity = GMSDK.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gm_bind_hint)
                .setPositiveButton(R.string.gm_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GMSDK.showBind();
                    }
                })
                .setNegativeButton(R.string.gm_close, null)
                .show();
    }
}
