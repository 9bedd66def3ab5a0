package com.global.sdk.ui.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.global.sdk.R;

/**
 * Full-screen preview of an attached photo: the slot's drawable when it has one, else the file at url; a tap
 * closes it.
 */
public class CheckPhotoDialog extends Dialog {
    private final Activity activity;
    private final String url;
    private Drawable mDrawable;

    public CheckPhotoDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.url = url;
    }

    public void setmDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_photo);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView photo = findViewById(R.id.dialog_check_photo_iv_photo);
        if (mDrawable != null) {
            photo.setImageDrawable(mDrawable);
        } else {
            Glide.with(activity).load(url).into(photo);
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
