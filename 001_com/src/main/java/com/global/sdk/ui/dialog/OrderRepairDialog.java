package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order-repair dialog: a title, a hint and an OK button.
 */
public class OrderRepairDialog extends Dialog {
    private final TextView title;
    private final TextView hint;
    private final Button ok;
    private final RadioGroup orders;

    public OrderRepairDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        hint = new TextView(context);
        ok = new Button(context);
        content.addView(title);
        orders = new RadioGroup(context);
        content.addView(hint);
        content.addView(orders);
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

    /**
     * The orders to choose from (order_list: order_id, item_name, price), one radio button each.
     */
    public OrderRepairDialog setOrders(JSONArray list) {
        orders.removeAllViews();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject order = list.optJSONObject(i);
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(order.optString("order_id") + "  " + order.optString("item_name") + "  " + order.optString("price"));
            orders.addView(button);
        }
        return this;
    }

    public OrderRepairDialog clearMutipleOrder() {
        orders.removeAllViews();
        return this;
    }

    /**
     * The chosen order's index in the list, -1 when none is chosen.
     */
    public int getSelectOrderIndex() {
        return orders.getCheckedRadioButtonId() - 1;
    }
}
