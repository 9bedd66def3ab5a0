package com.global.sdk.landui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.global.sdk.ui.dialog.PayTypeDialog;

/**
 * The channel chooser in landscape: the pay-type list of the order in the "payInfo" extra over the game; the
 * screen closes with it.
 */
public class LandPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayTypeDialog dialog = new PayTypeDialog(this, getIntent().getStringExtra("payInfo"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
