package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.global.sdk.R;

/**
 * The user agreement shown to a new user: agree goes on, quit closes the game.
 */
public class AgreementDialog {
    private final AlertDialog dialog;

    public AgreementDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.user_agreement)
                .setMessage(R.string.agreements_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.gm_access_request_agree, null)
                .setNegativeButton(R.string.gm_access_request_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
