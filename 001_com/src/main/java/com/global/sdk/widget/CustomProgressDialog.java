package com.global.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A progress dialog: a frame animation and the percent reached.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView percent;

    public CustomProgressDialog(Context context, int frameDrawable) {
        super(context);
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView frames = new ImageView(context);
        Drawable drawable = context.getResources().getDrawable(frameDrawable, context.getTheme());
        frames.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        percent = new TextView(context);
        content.addView(frames);
        content.addView(percent);
        setContentView(content);
    }

    public void setContent(int progress) {
        percent.setText(progress + "%");
    }
}
