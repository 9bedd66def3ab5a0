/*
 * A dialog where a guest enters an account name and a password twice to register an account for
 * the current user, whose ID is shown when a last user is on record. Submit strips spaces, checks
 * that all three fields are filled and that the passwords match, then calls
 * GmHttpManager.doRegister. The request result is posted to mHandler, which shows a toast and on
 * success closes the dialog. Each field's clear icon follows its text and focus, and editing the
 * account empties both password fields.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.ToastHelper;

/**
 * desc   :游客绑定账号界面
 */

public class RegAndBindDialog extends Dialog {
    private TextView mTvGmId;
    private EditText mEtAccount;
    private EditText mEtpwd;
    private EditText mEtPwdAg;
    private ImageView mIvAccountClear;
    private ImageView mIvPwdClear;
    private ImageView mIvPwdAgClear;
    private ImageView mIvKefu;
    private TextView mAccoutSubmit;
    /**
     * Used only to inflate the layout; toasts use GMSDK.getActivity() instead.
     */
    private Context mContext;

    public RegAndBindDialog(Context mContext) {
        super(mContext, R.style.gm_dialog);
        this.mContext = mContext;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen flags and a transparent window background let the layout draw its own frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Touching outside the dialog closes it, which drops any typed input.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gm_regandbind_dialog, null);
        mTvGmId = view.findViewById(R.id.gm_id);
        mEtAccount = view.findViewById(R.id.gm_useraccount_et);
        mEtpwd = view.findViewById(R.id.gm_userpwd_et);
        mEtPwdAg = view.findViewById(R.id.gm_pwd_ag_et);
        mIvAccountClear = view.findViewById(R.id.gm_useraccount_clear);
        mIvPwdClear = view.findViewById(R.id.gm_userpwd_clear);
        mIvPwdAgClear = view.findViewById(R.id.gm_pwd_ag_clear);
        mAccoutSubmit = view.findViewById(R.id.gm_login_et);
        mIvKefu = view.findViewById(R.id.gm_regBind_email);
        // The GMID line is filled only when a last user exists; otherwise the layout's default
        // text stays.
        if (FileUserInfoManager.getInstance().getLastUser()!=null){
            mTvGmId.setText("GMID: " + FileUserInfoManager.getInstance().getLastUser().getUid());
        }
        mIvAccountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account clear icon empties all three fields, not only the account.
                mEtAccount.setText("");
                mEtpwd.setText("");
                mEtPwdAg.setText("");
            }
        });
        mIvPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtpwd.setText("");
            }
        });
        mIvPwdAgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPwdAg.setText("");
            }
        });
        mIvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mAccoutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim plus replace removes every space, so "ab c" is sent as "abc" instead of
                // being rejected.
                final String account = mEtAccount.getText().toString().trim().replace(" ", "");
                final String pwd = mEtpwd.getText().toString().trim().replace(" ", "");
                String pwdAg = mEtPwdAg.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(account)) {
                    ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_account_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_pwd_not_empty));
                    return;
                }
                // An empty retyped password shows the same message as an empty first password.
                if (TextUtils.isEmpty(pwdAg)) {
                    ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_pwd_not_empty));
                    return;
                }
                // The comparison uses the stripped values, so "a b" and "ab" count as equal.
                if (pwd.equals(pwdAg)) {
                    GmHttpManager.doRegister(true, account, pwd, "", "", new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            // The result goes through mHandler, so the toast and the dismiss run
                            // on the Looper of the thread that built the dialog: what 1 means
                            // success and what 2 means failure, with the error text in obj.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "";
                            mHandler.sendMessage(message);

                        }

                        @Override
                        public void onFail(String errinfo) {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = errinfo;
                            mHandler.sendMessage(message);
                        }
                    });
                } else {
                    ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_two_pwd_same));
                }
            }
        });
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int lengthBefore, int lengthAfter) {
                // Changing the account invalidates both password fields
                if (lengthAfter != 0 || lengthBefore != 0) {
                    mEtpwd.setText("");
                    mEtPwdAg.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is GONE when the text is empty, while the focus listener below uses
                // INVISIBLE; the two can leave different layouts.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    mIvAccountClear.setVisibility(View.GONE);
                } else {
                    mIvAccountClear.setVisibility(View.VISIBLE);
                }


            }
        });
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear icon shows only while the field has focus and is not empty.
                if (hasFocus && !mEtAccount.getText().toString().isEmpty()) {
                    mIvAccountClear.setVisibility(View.VISIBLE);
                } else {
                    mIvAccountClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEtpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtpwd.getText().toString())) {
                    mIvPwdClear.setVisibility(View.GONE);
                } else {
                    mIvPwdClear.setVisibility(View.VISIBLE);
                }

            }
        });
        mEtpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !mEtpwd.getText().toString().isEmpty()) {
                    mIvPwdClear.setVisibility(View.VISIBLE);
                } else {
                    mIvPwdClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEtPwdAg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtPwdAg.getText().toString())) {
                    mIvPwdAgClear.setVisibility(View.GONE);
                } else {
                    mIvPwdAgClear.setVisibility(View.VISIBLE);
                }

            }
        });
        mEtPwdAg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !mEtPwdAg.getText().toString().isEmpty()) {
                    mIvPwdAgClear.setVisibility(View.VISIBLE);
                } else {
                    mIvPwdAgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        setContentView(view);
    }
    /**
     * Created when the dialog is constructed, before onCreate, so it is bound to the constructing
     * thread's Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_bind_success));
                    // Closes the dialog only after a successful registration; on failure it stays
                    // open with its input kept.
                    RegAndBindDialog.this.dismiss();
                    break;
                case 2:
                    String errMsg = (String) msg.obj;
                    // obj holds the error text passed to onFail; it is shown as it stands.
                    ToastHelper.toast(GMSDK.getActivity(), errMsg);
                    break;

            }
        }
    };


}
