package com.xm.quarotix.library_base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** The game's message dialog (layout message_dialog_layout, style CustomDialog). */
public class DialogUtil {
    public interface OnLeftButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface OnRighttButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public static Dialog showMessage(Activity activity, String msg, String title, String leftText, String rightText,
                                     final OnLeftButtonListener leftListener, final OnRighttButtonListener rightListener) {
        final Dialog dialog = new Dialog(activity, activity.getResources().getIdentifier("CustomDialog", "style", activity.getPackageName()));
        View view = activity.getLayoutInflater().inflate(QuarotixAQUniR.getLayoutId("message_dialog_layout"), null);
        ((TextView) view.findViewById(QuarotixAQUniR.getViewID("message_dialog_tv_message"))).setText(msg);
        TextView left = view.findViewById(QuarotixAQUniR.getViewID("message_dialog_btn_left"));
        TextView right = view.findViewById(QuarotixAQUniR.getViewID("message_dialog_btn_right"));
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.setTitle(title);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
