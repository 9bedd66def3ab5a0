package com.global.sdk.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;

/**
 * One saved account in the login drop-down: its name (nickname, else uid), its uid, and a delete button.
 */
public class UserLoginNameListView extends LinearLayout {
    private final TextView mName;
    private final TextView mUid;
    private final ImageView mLogo;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public UserLoginNameListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gm_adapter_item_userlist, this, true);
        mName = findViewById(R.id.tv_login_list_item_select_view_guaimao);
        mUid = findViewById(R.id.tv_login_list_item_select_uid_view_guaimao);
        mLogo = findViewById(R.id.im_login_list_item_select_view_guaimao);
        findViewById(R.id.imgbtn_login_list_item_select_view_guaimao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDelBtnClickListener != null) {
                    mOnDelBtnClickListener.onDelBtnClicked();
                }
            }
        });
    }

    public void setData(String nickname, String uid) {
        mName.setText(TextUtils.isEmpty(nickname) ? uid : nickname);
        mUid.setText("ID: " + uid);
    }

    /** The account's face; no picture loading here, so every account shows the head placeholder. */
    public void setLogo(String face) {
        mLogo.setImageResource(R.drawable.ic_head_user);
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        mOnDelBtnClickListener = onDelBtnClickListener;
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked();
    }
}
