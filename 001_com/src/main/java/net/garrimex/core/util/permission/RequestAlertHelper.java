package net.garrimex.core.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.garrimex.utils.ResResolver;

/** Tells the user a permission was denied, with a way on: ask again, or open the settings. */
public final class RequestAlertHelper {
    private RequestAlertHelper() {}

    public static void showPermissionDeniedAlert(Context context, final Permission.Result result,
                                                 final IPermissionCallback callback) {
        final boolean settings = result == Permission.Result.GO_SETTING;
        new AlertDialog.Builder(context)
                .setMessage(ResResolver.getString("garrimex_permission_denied"))
                .setNegativeButton(ResResolver.getString("garrimex_no"), null)
                .setPositiveButton(ResResolver.getString(settings ? "garrimex_go_settings" : "garrimex_retry"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (settings) {
                                    callback.goToSettings();
                                } else {
                                    callback.retry();
                                }
                            }
                        })
                .show();
    }
}
