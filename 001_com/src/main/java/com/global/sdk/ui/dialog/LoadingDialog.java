package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.global.sdk.R;

/**
 * The spinner shown while a login request runs; it cannot be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_my_progress_guaimao);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_tip_guaimao);
        rotate.setInterpolator(new LinearInterpolator());
        findViewById(R.id.iv_my_progress_loading_guaimao).startAnimation(rotate);
    }
}
