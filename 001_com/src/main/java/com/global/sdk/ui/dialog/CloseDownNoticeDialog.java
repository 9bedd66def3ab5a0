package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.global.sdk.R;

/**
 * Tells the user the account is closed down, with the server's remark.
 */
public class CloseDownNoticeDialog {
    private final AlertDialog dialog;

    public CloseDownNoticeDialog(Activity activity, String remark) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gm_toast_tips_title)
                .setMessage(remark)
                .setCancelable(false)
                .setPositiveButton(R.string.gm_confirm, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
