package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A dialog of the SDK with one loading spinner on top of it while a request runs.
 */
public abstract class BaseDialog extends Dialog {
    private Dialog loading;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(getContext());
            loading.setCancelable(false);
            loading.setContentView(new ProgressBar(getContext()));
            if (loading.getWindow() != null) {
                loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
