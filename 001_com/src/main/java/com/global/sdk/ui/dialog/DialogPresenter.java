package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.ToastTipsClickListenner;
import com.global.sdk.model.SettingBean;
import com.gm88.gmutils.SDKLog;

/**
 * The SDK's small dialogs: the loading cover shown from login until the game has drawn, a tips dialog with one
 * button, and the rating dialog.
 */
public class DialogPresenter {
    private static final String TAG = "DialogPresenter";
    private static Dialog loadingLogin;

    public static void showLoadingLogin(Activity activity) {
        dismissLoadingLogin();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        FrameLayout content = new FrameLayout(activity);
        ProgressBar progress = new ProgressBar(activity);
        content.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        loadingLogin = dialog;
    }

    public static void dismissLoadingLogin() {
        if (loadingLogin != null) {
            if (loadingLogin.isShowing()) {
                loadingLogin.dismiss();
            }
            loadingLogin = null;
        }
    }

    /**
     * A tips dialog with one button; listener hears the button. cancelable lets Back close it, showCancel adds a
     * cancel button.
     */
    public static void showTipsDialog(Activity activity, String title, String msg, String btn, boolean cancelable,
                                      boolean showCancel, final ToastTipsClickListenner listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable);
        builder.setPositiveButton(btn, null);
        if (showCancel) {
            builder.setNegativeButton(activity.getString(R.string.gm_exit_cancel), null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * The rating dialog: "like" opens the settings' like_url, "dislike" its roast_link.
     */
    public static void gotoAccessDialog() {
        final Activity activity = GMSDK.getActivity();
        SettingBean setting = Config.getInstance().getSetting();
        if (activity == null || activity.isFinishing() || setting == null || setting.getEvaluation() == null) {
            SDKLog.d(TAG, "no rating dialog");
            return;
        }
        final String likeUrl = setting.getEvaluation().getLike_url();
        final String roastLink = setting.getEvaluation().getRoast_link();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gm_access_request_notice)
                .setPositiveButton(R.string.gm_pingjia_like, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(activity, likeUrl);
                    }
                })
                .setNegativeButton(R.string.gm_pingjia_dislike, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(activity, roastLink);
                    }
                })
                .show();
    }

    /**
     * The PayPal credit-card form for the order in payInfo (JSON).
     */
    public static void showPaypalCardDialog(Activity activity, String payInfo) {
        new PaypalDialog(activity, payInfo).show();
    }

    private static void open(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            SDKLog.e(TAG, "cannot open " + url, e);
        }
    }
}
