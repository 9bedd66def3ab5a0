package com.global.sdk.permission.requestresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.global.sdk.R;

/**
 * Tells the user which refused permissions the app needs and offers the app's settings page to grant them.
 */
public class SetPermissions {
    public static void openAppDetails(final Activity activity, String permissionNames) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gm_permission_title)
                .setMessage(activity.getString(R.string.gm_app_need_permission) + "\n" + permissionNames + "\n"
                        + activity.getString(R.string.gm_tosetting_permission))
                .setPositiveButton(R.string.gm_permission_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.gm_exit_cancel, null)
                .show();
    }
}
