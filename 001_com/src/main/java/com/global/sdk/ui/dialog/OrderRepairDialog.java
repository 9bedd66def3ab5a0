package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The order-repair dialog: a title, a hint and an OK button.
 */
public class OrderRepairDialog extends Dialog {
    private final TextView title;
    private final TextView hint;
    private final Button ok;

    public OrderRepairDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        hint = new TextView(context);
        ok = new Button(context);
        content.addView(title);
        content.addView(hint);
        content.addView(ok);
        setContentView(content);
    }

    public OrderRepairDialog setTitleMsg(int resId) {
        title.setText(resId);
        return this;
    }

    public OrderRepairDialog setHint(int resId) {
        hint.setText(resId);
        return this;
    }

    public OrderRepairDialog setBtnOkText(int resId) {
        ok.setText(resId);
        return this;
    }

    public OrderRepairDialog setBtnOkOnClickListener(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
        return this;
    }
}
