package com.global.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;

/**
 * One row of the bind lists: the login type's icon, its name (head word) and its state, "bind" or "bound"
 * (foot word), on a background that tells the two apart.
 */
public class BindAccountView extends LinearLayout {
    private final LinearLayout mItem;
    private final ImageView mIcon;
    private final TextView mHead;
    private final TextView mFoot;

    public BindAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gm_ll_bindline, this, true);
        mItem = findViewById(R.id.ll_main_bind_item);
        mIcon = findViewById(R.id.iv_bind_type);
        mHead = findViewById(R.id.bind_title);
        mFoot = findViewById(R.id.bind_channel);
    }

    public void setHeadWord(String word) {
        mHead.setText(word);
    }

    public void setFootWord(String word) {
        mFoot.setText(word);
    }

    public void setImage(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setHeadWordGray() {
        mHead.setTextColor(Color.GRAY);
    }

    public void setFootTextGray() {
        mFoot.setTextColor(Color.GRAY);
    }

    public void setItemBackground(int resId) {
        mItem.setBackgroundResource(resId);
    }
}
