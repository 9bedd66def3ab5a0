/*
 * Shows which login methods are linked to the current account and lets the user link an unlinked
 * one, alongside the GM ID, version labels and a customer-support entry. Building the view calls
 * setBindData. That asks the server for the last login type and then, on the UI thread, either
 * shows the account list and fills it through initData or shows the error panel with a retry text.
 * initData reads the linked accounts held in Config and records each one in an isBind flag.
 * onClick checks those flags, so only unlinked rows start a bind flow. A broadcast carrying the
 * refresh extra repeats the request.
 */
package com.global.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.views.BindAccountView;
import com.gm88.gmutils.SDKLog;

public class BindAndKefuFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = BindAndKefuFragment.class.getSimpleName();
    private TextView mTvGmId;
    /**
     * 客服页面
     */
    private ImageView mIvKefu;
    /**
     * 背景
     */
    private LinearLayout mBg;
    /**
     * 返回按钮
     */
    private View mBack;
    /**
     * 注册账号
     */
    private BindAccountView mRegisterAccount;
    /**
     * Google
     */
    private BindAccountView mGoogleAccount;
    /**
     * Facebook
     */
    private BindAccountView mFacebookAccount;
    /**
     * Twitter
     */
    private BindAccountView mTwitter;
    /**
     * Line
     */
    private BindAccountView mLineAccount;
    /**
     * Set by initData from the last account list read, and false until the first successful load;
     * onClick starts a bind only when the matching flag is false.
     */
    private boolean isBindEmail;
    private boolean isBindLine;
    private boolean isBindGoogle;
    private boolean isBindFacebook;
    private boolean isBindTwitter;
    private LinearLayout mBindList;
    private LinearLayout mBindError;
    private TextView mTvLoad;
    private TextView sdkVersion;
    private TextView releaseVersion;

    public BindAndKefuFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root of the layout file are not
        // applied from a container.
        View view = inflater.inflate(R.layout.gm_bindandkefu_dialog, null, false);
        mTvGmId = view.findViewById(R.id.gm_id);
        mIvKefu = view.findViewById(R.id.bind_kefu);
        mBg = view.findViewById(R.id.base_close);
        mBack = view.findViewById(R.id.gm_login_back);
        mRegisterAccount = view.findViewById(R.id.register_account);
        mGoogleAccount = view.findViewById(R.id.google_account);
        mFacebookAccount = view.findViewById(R.id.facebook_account);
        mTwitter = view.findViewById(R.id.twitter_account);
        mLineAccount = view.findViewById(R.id.line_account);
        mBindList = view.findViewById(R.id.gm_bind_account_list);
        mBindError = view.findViewById(R.id.gm_bind_account_error);
        mTvLoad = view.findViewById(R.id.tv_get_bindlist);

        sdkVersion = view.findViewById(R.id.tv_gm_versioncode);
        releaseVersion = view.findViewById(R.id.tv_gm_releasecode);
        // The version labels are filled directly and do not depend on the server response.
        sdkVersion.setText("V"+ GMSDK.SDK_VERSION);
        releaseVersion.setText(ConfigManager.getInstance().getReleaseId());

        // An empty listener makes the content panel clickable, so taps on it are consumed there
        // instead of reaching the background listener that finishes the activity.
        view.findViewById(R.id.ll_bind_fragment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mRegisterAccount.setOnClickListener(this);
        mGoogleAccount.setOnClickListener(this);
        mFacebookAccount.setOnClickListener(this);
        mLineAccount.setOnClickListener(this);
        mTwitter.setOnClickListener(this);
        mTvLoad.setOnClickListener(this);

        // Tapping the background or the back button finishes the whole host activity, not just
        // this fragment.
        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.finish();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.finish();
            }
        });
        initView();
        return view;
    }

    private void initView() {
        setBindData();
        // 设置 GM ID
        if (FileUserInfoManager.getInstance().getLastUser() != null) {
            mTvGmId.setText("GMID: " + FileUserInfoManager.getInstance().getLastUser().getUid());
        }
        mIvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goKefuNew("FromBind");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered through the host activity and paired with the unregister in onDestroyView, so
        // one registration lives as long as this fragment's view.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bind.refresh");
        if (baseActivity != null && receiveBroadCast != null) {
            baseActivity.registerReceiver(receiveBroadCast, intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKLog.e(TAG,"BindAndKefuFragment.onResume");
        // Runs on every resume, so the flag is reset each time this page returns to the
        // foreground.
        Config.getInstance().setThirdNeedLogin(false);
    }

    private void setBindData() {
        SDKLog.e(TAG,"BindAndKefuFragment.setBindData");
        // Both callbacks post to the UI thread before touching views, so the response may arrive
        // on any thread. The list and error panels are switched together, so exactly one of them
        // is shown; the error panel's retry text calls this method again.
        GmHttpManager.doGetLastLoginType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBindList.setVisibility(View.VISIBLE);
                        mBindError.setVisibility(View.GONE);
                        initData();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBindList.setVisibility(View.GONE);
                        mBindError.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    /**
     * Stores the value under the "param" key in the fragment arguments, which the framework keeps
     * when the fragment is re-created.
     */
    public static BindAndKefuFragment newInstance(String param) {
        BindAndKefuFragment fragment = new BindAndKefuFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each type's linked info is read once; an empty string means not linked, and it drives both
     * the row style and the isBind flag.
     */
    private void initData() {

        String email = getBindAccount("email");
        String facebook = getBindAccount("facebook");
        String google = getBindAccount("google");
        String twitter = getBindAccount("twitter");
        String line = getBindAccount("line");

        //根据setting去看那些三方需要去登录
        String thirdLoginList = Config.getInstance().getSettingLoginType();
        // Row visibility changes only when the settings list is non-empty; otherwise every row
        // keeps the visibility set by the layout or a previous load. A row stays visible if the
        // settings name it or the account is already linked. Example: settings "google,facebook"
        // with a linked Twitter account show Google, Facebook and Twitter and hide LINE. contains
        // is a substring test, so any entry containing the word counts.
        if (StringUtils.isNoEmpty(thirdLoginList)) {
            if (thirdLoginList.contains("google") || !google.equals("")) {
                mGoogleAccount.setVisibility(View.VISIBLE);
            } else {
                mGoogleAccount.setVisibility(View.GONE);
            }
            if (thirdLoginList.contains("facebook") || !facebook.equals("")) {
                mFacebookAccount.setVisibility(View.VISIBLE);
            } else {
                mFacebookAccount.setVisibility(View.GONE);
            }
            if (thirdLoginList.contains("line") || !line.equals("")) {
                mLineAccount.setVisibility(View.VISIBLE);
            } else {
                mLineAccount.setVisibility(View.GONE);
            }
            if (thirdLoginList.contains("twitter") || !twitter.equals("")) {
                mTwitter.setVisibility(View.VISIBLE);
            } else {
                mTwitter.setVisibility(View.GONE);
            }

        }



        // The email row is always styled and never hidden by the settings check; unlinked shows
        // the bind label, linked shows the bound label with the dark icon.
        if (email.isEmpty()) {
            mRegisterAccount.setHeadWord(getString(R.string.gm_bind_type_email));
            mRegisterAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            mRegisterAccount.setImage(R.drawable.ic_login_account);
            mRegisterAccount.setItemBackground(R.drawable.os_bg_bind_item_gm);
            isBindEmail = false;
        } else {
            mRegisterAccount.setHeadWord("Email");
            mRegisterAccount.setImage(R.drawable.ic_login_account_black);
            mRegisterAccount.setItemBackground(R.drawable.os_bg_bind_item_ok_gm);
            mRegisterAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            isBindEmail = true;
        }

        if (twitter.isEmpty()) {
            mTwitter.setHeadWord("Twitter");
            mTwitter.setFootWord(getString(R.string.gm_bind_type_bind));
            mTwitter.setImage(R.drawable.ic_login_twitter);
            mTwitter.setItemBackground(R.drawable.os_bg_bind_item_gm);
            isBindTwitter = false;
        } else {
            mTwitter.setHeadWord("Twitter");
            mTwitter.setFootWord(getString(R.string.gm_bind_type_bound));
            mTwitter.setImage(R.drawable.ic_login_twitter_black);
            mTwitter.setItemBackground(R.drawable.os_bg_bind_item_ok_gm);
            isBindTwitter = true;
        }

        if (facebook.isEmpty()) {
            mFacebookAccount.setHeadWord("Facebook");
            mFacebookAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            mFacebookAccount.setImage(R.drawable.ic_login_facebook);
            mFacebookAccount.setItemBackground(R.drawable.os_bg_bind_item_gm);
            isBindFacebook = false;
        } else {
            mFacebookAccount.setHeadWord("Facebook");
            mFacebookAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            mFacebookAccount.setImage(R.drawable.ic_login_facebook_black);
            mFacebookAccount.setItemBackground(R.drawable.os_bg_bind_item_ok_gm);
            isBindFacebook = true;
        }

        if (google.isEmpty()) {
            mGoogleAccount.setImage(R.drawable.ic_login_google);
            mGoogleAccount.setItemBackground(R.drawable.os_bg_bind_item_gm);
            mGoogleAccount.setHeadWord("Google");
            mGoogleAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            isBindGoogle = false;
        } else {
            mGoogleAccount.setItemBackground(R.drawable.os_bg_bind_item_ok_gm);
            mGoogleAccount.setHeadWord("Google");
            mGoogleAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            mGoogleAccount.setImage(R.drawable.ic_login_google_black);
            isBindGoogle = true;
        }
        if (line.isEmpty()) {
            mLineAccount.setImage(R.drawable.ic_login_line);
            mLineAccount.setItemBackground(R.drawable.os_bg_bind_item_gm);
            mLineAccount.setHeadWord("LINE");
            mLineAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            isBindLine = false;
        } else {
            mLineAccount.setItemBackground(R.drawable.os_bg_bind_item_ok_gm);
            mLineAccount.setHeadWord("LINE");
            mLineAccount.setImage(R.drawable.ic_login_line_black);
            mLineAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            isBindLine = true;
        }
    }

    /**
     * Linear scan of the account list held in Config: the first entry whose type matches wins, and
     * no match returns an empty string, which callers treat as not linked. The list must be
     * non-null when this runs; initData, the only caller, is reached only from a successful
     * request.
     */
    private String getBindAccount(String type) {
        for (int i = 0; i < Config.getInstance().getmLoginTypeBean().getAccount_list().size(); i++) {
            if (type.equals(Config.getInstance().getmLoginTypeBean().getAccount_list().get(i).getType())) {
                return Config.getInstance().getmLoginTypeBean().getAccount_list().get(i).getInfo();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Each third-party row acts only when its flag is false, so taps on linked rows do
        // nothing; the email row moves to GMBindFragment through redirectFragment instead.
        if (v.getId() == mTvLoad.getId()) {
            setBindData();
        } else if (v.getId() == mRegisterAccount.getId()) {
            if (!isBindEmail) {
                redirectFragment(new GMBindFragment());
                if(GMSDK.getActivity() != null){
                    // The toast appears only when a game activity is available and the auto-test
                    // status is on.
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "选择账号绑定");
                    }
                }
            }
        } else if (v.getId() == mFacebookAccount.getId()) {
            if (!isBindFacebook) {
                // setBind(true) is called before each third-party login starts, and again when a
                // refresh broadcast arrives.
                EventUtils.getIntance().setBind(true);
                if(GMSDK.getActivity() != null){
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "选择Facebook绑定");
                    }
                }
                // 跳转Facebook绑定
                facebookLogin();
            }

        } else if (v.getId() == mGoogleAccount.getId()) {
            if (!isBindGoogle) {
                EventUtils.getIntance().setBind(true);
                // 跳转google绑定
                googleLogin();
                if(GMSDK.getActivity() != null){
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "选择Google绑定");
                    }
                }
            }
        } else if (v.getId() == mLineAccount.getId()) {
            if (!isBindLine) {
                EventUtils.getIntance().setBind(true);
                // 跳转line绑定
                if(GMSDK.getActivity() != null){
                    if (ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "选择Line绑定");
                    }
                }
                lineLogin();
            }
        } else if (v.getId() == mTwitter.getId()) {
            if (!isBindTwitter) {
                // Twitter is the only third-party row with no auto-test toast.
                EventUtils.getIntance().setBind(true);
                twitterLogin();
            }
        } else if (v.getId() == mBindError.getId()) {
            setBindData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onActivityCreated; the same null checks skip it when
        // registration did not happen.
        if (baseActivity != null && receiveBroadCast != null) {
            baseActivity.unregisterReceiver(receiveBroadCast);
        }
    }

    private ReceiveBroadCast receiveBroadCast;

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of the extra matters, not its value; on receipt the list is
            // requested again and redrawn through initData.
            if (intent.hasExtra("bind_refresh")) {
                EventUtils.getIntance().setBind(true);
                setBindData();
            }
        }
    }
}
