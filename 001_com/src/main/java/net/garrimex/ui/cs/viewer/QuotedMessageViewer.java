/*
 * Shows the full content of a quoted message in a bottom dialog, through a single enum instance
 * that tracks one dialog at a time. show() rejects null or empty content with a toast, builds a
 * new dialog, styles its title, close icon, divider and logo, renders the message through
 * RichSlicer, registers itself on EventBus and then shows the dialog. While the dialog is showing,
 * orientation events resize its height; dismissal drops the dialog reference and unregisters from
 * the bus.
 */
package net.garrimex.ui.cs.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.garrimex.common.AppConfig;
import net.garrimex.common.FeatureConfig;
import net.garrimex.core.ui.dialog.AlertDialog;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.bus.Subscribe;
import net.garrimex.core.util.bus.ThreadMode;
import net.garrimex.data.event.OrientationChangeEvent;
import net.garrimex.data.model.rpa.msg.BotMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.utils.RichSlicer;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public enum QuotedMessageViewer implements View.OnClickListener {
    INSTANCE;

    /**
     * Holds the dialog from the latest show() call; each call overwrites it, so an earlier dialog
     * is no longer reachable through this field.
     */
    private AlertDialog dialog = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == ResResolver.getViewId("garrimex_iv_close")) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(OrientationChangeEvent event) {
        // Resizes only a dialog that is showing and has a window.
        if (dialog != null && dialog.isShowing()) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // Height is 72.5% of the current screen height, e.g. 2000px gives 1450px.
                layoutParams.height = (int) (Styles.getScreenHeight(dialog.getContext()) * 0.725);
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    public void show(final Context context, Message message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            Toast.makeText(context, "Can't display an empty quote message", Toast.LENGTH_SHORT).show();
            return;
        }

        dialog = new AlertDialog.Builder(context)
                .setContentView(ResResolver.getLayoutId("garrimex_dia_quoted_message"))
                .setGravity(Gravity.BOTTOM)
                .fromBottom(true)
                .setCancelableOntheOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs on every dismissal, including via the close icon. The isShowing() check
                    // keeps a newer dialog stored by a later show() when an older one is
                    // dismissed; unregistering happens either way, so orientation events stop
                    // after any dismissal.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Drop the reference once the current dialog is gone, so its context is not kept.
                        if (QuotedMessageViewer.this.dialog != null && !QuotedMessageViewer.this.dialog.isShowing()) {
                            QuotedMessageViewer.this.dialog = null;
                        }
                        if (EventBus.getDefault().isRegistered(QuotedMessageViewer.this)) {
                            EventBus.getDefault().unregister(QuotedMessageViewer.this);
                        }
                    }
                })
                .setWidthAndHeight(-1, 500)
                .setHeightByDevice().create();

        // Views are looked up and styled on the dialog just created, before it is shown.
        View contentView = dialog.findViewById(ResResolver.getViewId("garrimex_rl_root"));
        contentView.setBackgroundColor(Styles.getColor(FeatureConfig.ColorScheme.backgroundColor));

        TextView tvTitle = dialog.findViewById(ResResolver.getViewId("garrimex_tv_title"));
        Styles.reRenderTextView(tvTitle, ResResolver.getString("details"));

        ImageView ivClose = dialog.findViewById(ResResolver.getViewId("garrimex_iv_close"));
        ivClose.setOnClickListener(this);
        Styles.reRenderImageView(ivClose, "garrimex_svg_ic_close_dialog");

        View vDivider = dialog.findViewById(ResResolver.getViewId("garrimex_v_divider"));
        vDivider.setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1f));

        TextView tvLogo = dialog.findViewById(ResResolver.getViewId("garrimex_logo"));
        // The logo follows AppConfig.hideLogo rather than FeatureConfig.
        tvLogo.setVisibility(AppConfig.hideLogo ? View.GONE : View.VISIBLE);

        LinearLayout messageContainer = dialog.findViewById(ResResolver.getViewId("garrimex_message_container"));
        RichSlicer richSlicer = new RichSlicer(context);
        richSlicer.setDisplayMode(2);
        messageContainer.addView(richSlicer.getRichTextMsg(message));

        // Guarded so repeated show() calls do not register the instance twice; onDismiss undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(QuotedMessageViewer.this)) {
            EventBus.getDefault().register(QuotedMessageViewer.this);
        }
        dialog.show();
    }

    public interface OnFaqEvaluateListener {
        void onEvaluated(BotMessage message, boolean pass);
    }

}
