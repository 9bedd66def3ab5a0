/*
 * Keeps one shared spinner dialog that the user cannot cancel, in a static field; show builds it
 * only when none is visible, and dismiss hides and clears it.
 */
package com.galrerix.tw;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialogUtil {
    private static AlertDialog dialog;

    public static void show(Context context){
        // If a dialog is already showing, it is reused, so repeated show calls stack nothing.
        if (!(dialog!=null && dialog.isShowing())){
            dialog = new AlertDialog.Builder(context)
                    .setView(new ProgressBar(context))
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    public static void dismiss(){
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next show always builds a fresh dialog.
        dialog = null;
    }

    public static boolean isShowing(){
        return dialog!=null && dialog.isShowing();
    }

}
