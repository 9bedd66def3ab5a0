package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.global.sdk.R;

/**
 * Asks before a saved account is removed from this device; sure tells the listener and closes.
 */
public class AccountDelDialog extends Dialog {
    private OnSureClickListener mOnSureClickListener;

    public AccountDelDialog(Context context) {
        super(context);
        setContentView(R.layout.gm_account_delete);
        findViewById(R.id.gm_account_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSureClickListener != null) {
                    mOnSureClickListener.onSureClicked();
                }
            }
        });
        findViewById(R.id.gm_account_del_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        void onSureClicked();
    }
}
