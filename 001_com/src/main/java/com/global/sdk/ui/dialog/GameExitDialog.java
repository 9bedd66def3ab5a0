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
public class GameExitDialog extends AlertDialog {

    public GameExitDialog(Activity activity) {
        super(activity);
        setTitle(R.string.gm_exit_tips);
        setMessage(activity.getString(R.string.gm_exit_info));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.gm_exit_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                CallBackManager.makeCallBack(GMActionCode.ACTION_GAME_EXIT);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.gm_exit_cancel), (DialogInterface.OnClickListener) null);
    }
}
