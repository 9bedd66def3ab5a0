package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.global.sdk.R;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;

/**
 * Asks whether to leave the game; yes sends 400 (the game exits).
 */
public class GameExitDialog {
    private final AlertDialog dialog;

    public GameExitDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gm_exit_tips)
                .setMessage(R.string.gm_exit_info)
                .setPositiveButton(R.string.gm_exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_GAME_EXIT);
                    }
                })
                .setNegativeButton(R.string.gm_exit_cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
