package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.global.sdk.GMSDK;
import com.global.sdk.R;

/**
 * A notice the server sends to the user (title and message).
 */
public class DeleteHintDialog {

    public static void showRealNameTipsDialog(String title, String message) {
        Activity activity = GMSDK.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.gm_confirm, null)
                .show();
    }
}
