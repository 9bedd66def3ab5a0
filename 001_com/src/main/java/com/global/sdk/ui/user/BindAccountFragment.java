/*
 * Shows whether email, Google, Facebook, LINE and Twitter accounts are bound, and starts a bind
 * flow for a row that is not bound. setBindData calls GmHttpManager.doGetLastLoginType. On
 * success, it shows the list on the UI thread and initData fills each row from Config's login-type
 * bean; on failure it shows the error panel. The mTvLoad view retries the request. A broadcast
 * receiver, registered in onActivityCreated and removed in onDestroyView, also refreshes the data
 * when a matching intent arrives. The isBind flags written by initData decide whether a row click
 * does anything.
 */
package com.global.sdk.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.login.AccountLoginFragment;
import com.global.sdk.ui.login.BaseTitleFragment;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.views.BindAccountView;
import com.gm88.gmutils.SDKLog;

public class BindAccountFragment extends BaseTitleFragment implements View.OnClickListener{

    private BindAccountView mRegisterAccount, mGoogleAccount, mFacebookAccount, mTwitter, mLineAccount;
    private LinearLayout mBindList, mBindError;
    private TextView mTvLoad;
    /**
     * Written only by initData. A true value makes clicks on that row do nothing.
     */
    private boolean isBindFacebook, isBindLine, isBindEmail, isBindGoogle, isBindTwitter;
    private static final String TAG = "BindAccountFragment";
    /**
     * Created and registered in onActivityCreated, and unregistered in onDestroyView.
     */
    private ReceiveBroadCast receiveBroadCast;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_bind_account, null, false);
        mRegisterAccount = view.findViewById(R.id.register_account);
        mGoogleAccount = view.findViewById(R.id.google_account);
        mFacebookAccount = view.findViewById(R.id.facebook_account);
        mTwitter = view.findViewById(R.id.twitter_account);
        mLineAccount = view.findViewById(R.id.line_account);
        mBindList = view.findViewById(R.id.gm_bind_account_list);
        mBindError = view.findViewById(R.id.gm_bind_account_error);
        mTvLoad = view.findViewById(R.id.tv_get_bindlist);
        setTitleText(R.string.gm_bind_acount);
        setTitleRightIcoVisible(false);
        mRegisterAccount.setOnClickListener(this);
        mGoogleAccount.setOnClickListener(this);
        mFacebookAccount.setOnClickListener(this);
        mLineAccount.setOnClickListener(this);
        mTwitter.setOnClickListener(this);
        mTvLoad.setOnClickListener(this);
        // Starts the network fetch while the view is still being built; rows show their layout
        // defaults until it answers.
        initView();
        return view;
    }

    private void initView(){
        setBindData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bind.refresh");
        if (baseActivity != null && receiveBroadCast != null){
            // Registered on the host activity with RECEIVER_EXPORTED, so a "com.bind.refresh"
            // broadcast from outside the app is delivered too.
            baseActivity.registerReceiver(receiveBroadCast, intentFilter,Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKLog.e(TAG, "BindAndKefuFragment.onResume");
        // Runs on every resume, including a return from a provider's login screen.
        Config.getInstance().setThirdNeedLogin(false);
    }

    private void setBindData() {
        SDKLog.e(TAG, "BindAndKefuFragment.setBindData");
        GmHttpManager.doGetLastLoginType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String obj) {
                // The callback may arrive off the main thread, so view changes are posted through
                // runOnUiThread.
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
            public void onFail(String obj) {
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
     * Puts param1 into the arguments under the key "param".
     */
    public static BindAccountFragment newInstance(String param1) {
        BindAccountFragment fragment = new BindAccountFragment();
        Bundle args = new Bundle();
        args.putString("param", param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        // Each lookup returns "" when that type is not bound, which the isEmpty checks below rely
        // on.
        String emailBind = getBindAccount("email");
        String fbBind = getBindAccount("facebook");//访问facebook账号
        String googleBind = getBindAccount("google");//访问google账号
        String twitterBind= getBindAccount("twitter");//访问twitter账号
        String lineBind= getBindAccount("line");//访问Line账号
        // Checked with substring contains, so a value such as "google,line" enables the Google and
        // LINE rows.
        String loginType = Config.getInstance().getSettingLoginType();
        if(StringUtils.isNoEmpty(loginType)){
            // A provider row is hidden only when the configured login types omit it and it is not
            // bound. A bound account stays visible; for example, with loginType "google" and a
            // Facebook binding, Facebook still shows. An empty loginType leaves visibility as the
            // layout set it.
            if(!loginType.contains("google")&& googleBind.equals("")){//being google hide
                mGoogleAccount.setVisibility(View.GONE);
            }else{
                mGoogleAccount.setVisibility(View.VISIBLE);
            }
            if(!loginType.contains("facebook")&& fbBind.equals("")){//being fb hide
                mFacebookAccount.setVisibility(View.GONE);
            }else {
                mFacebookAccount.setVisibility(View.VISIBLE);
            }
            if(!loginType.contains("line")&& lineBind.equals("")){//being line hide
                mLineAccount.setVisibility(View.GONE);
            }else{
                mLineAccount.setVisibility(View.VISIBLE);
            }
            if(!loginType.contains("twitter")&& twitterBind.equals("")){//being twitter hide
                mTwitter.setVisibility(View.GONE);
            }else{
                mTwitter.setVisibility(View.VISIBLE);
            }
        }
        // The email row is never hidden. When not bound, it ends with the not_binding_email text
        // in gray, because the second setHeadWord replaces the first. When bound, it shows the
        // address with a gray "bound" footer.
        if (emailBind.isEmpty()) {
            mRegisterAccount.setHeadWord(getString(R.string.gm_bind_type_email));
            mRegisterAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            mRegisterAccount.setImage(R.drawable.ic_email);
            mRegisterAccount.setHeadWord(getString(R.string.not_binding_email));
            mRegisterAccount.setHeadWordGray();
            isBindEmail = false;
        } else {
            mRegisterAccount.setHeadWord(emailBind);
            mRegisterAccount.setImage(R.drawable.ic_email);
            mRegisterAccount.setFootTextGray();
            mRegisterAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            isBindEmail = true;
        }
        // Each provider row shows the colored icon and a "bind" footer when not bound, and
        // switches to the black icon with a gray "bound" footer once bound.
        if (twitterBind.isEmpty()) {
            mTwitter.setHeadWord("Twitter");
            mTwitter.setFootWord(getString(R.string.gm_bind_type_bind));
            mTwitter.setImage(R.drawable.ic_login_twitter);
            isBindTwitter = false;
        } else {
            mTwitter.setHeadWord("Twitter");
            mTwitter.setFootWord(getString(R.string.gm_bind_type_bound));
            mTwitter.setFootTextGray();
            mTwitter.setImage(R.drawable.ic_login_twitter_black);
            isBindTwitter = true;
        }
        if (fbBind.isEmpty()) {
            mFacebookAccount.setHeadWord("Facebook");
            mFacebookAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            mFacebookAccount.setImage(R.drawable.ic_login_facebook);
            isBindFacebook = false;
        } else {
            mFacebookAccount.setHeadWord("Facebook");
            mFacebookAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            mFacebookAccount.setImage(R.drawable.ic_login_facebook_black);
            mFacebookAccount.setFootTextGray();
            isBindFacebook = true;
        }

        if (googleBind.isEmpty()) {
            mGoogleAccount.setImage(R.drawable.ic_login_google);
            mGoogleAccount.setHeadWord("Google");
            mGoogleAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            isBindGoogle = false;
        } else {
            mGoogleAccount.setHeadWord("Google");
            mGoogleAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            mGoogleAccount.setFootTextGray();
            mGoogleAccount.setImage(R.drawable.ic_login_google_black);
            isBindGoogle = true;
        }
        if (lineBind.isEmpty()) {
            mLineAccount.setImage(R.drawable.ic_login_line);
            mLineAccount.setHeadWord("LINE");
            mLineAccount.setFootWord(getString(R.string.gm_bind_type_bind));
            isBindLine = false;
        } else {
            mLineAccount.setHeadWord("LINE");
            mLineAccount.setImage(R.drawable.ic_login_line_black);
            mLineAccount.setFootWord(getString(R.string.gm_bind_type_bound));
            mLineAccount.setFootTextGray();
            isBindLine = true;
        }
    }

    /**
     * Scans the account list in order and uses the first entry whose type matches. Email returns
     * getAccount, other types return getInfo, and no match returns "".
     */
    private String getBindAccount(String type) {
        for (int i = 0; i < Config.getInstance().getmLoginTypeBean().getAccount_list().size(); i++) {
            if (type.equals(Config.getInstance().getmLoginTypeBean().getAccount_list().get(i).getType())) {
                if ("email".equals(type)) {
                    return Config.getInstance().getmLoginTypeBean().getAccount_list().get(i).getAccount();
                } else {
                    return Config.getInstance().getmLoginTypeBean().getAccount_list().get(i).getInfo();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // mTvLoad acts as the retry control after a failed fetch.
        if (v.getId() == mTvLoad.getId()){
            setBindData();
        }else if (v.getId() == mRegisterAccount.getId()) {
            if (!isBindEmail) {
                AccountLoginFragment emailFragment = (AccountLoginFragment) getFragmentByName(baseActivity, AccountLoginFragment.class);
                redirectFragment(emailFragment);
                // Makes AccountLoginFragment treat the flow as binding, which hides its protocol
                // row and sends a "bind" code request.
                Config.getInstance().setFromPage("bind");
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择账号绑定");
                }
            }
        } else if (v.getId() == mFacebookAccount.getId()) {
            if (!isBindFacebook){
                // The EventUtils bind flag is set before each provider login starts. Twitter shows
                // no auto-test toast, unlike the other providers.
                EventUtils.getIntance().setBind(true);
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Facebook绑定");
                }
                facebookLogin();
            }
        } else if (v.getId() == mGoogleAccount.getId()) {
            if (!isBindGoogle){
                EventUtils.getIntance().setBind(true);
                googleLogin();
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Google绑定");
                }

            }
        } else if (v.getId() == mLineAccount.getId()) {
            if (!isBindLine){
                EventUtils.getIntance().setBind(true);
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Line绑定");
                }
                lineLogin();
            }
        }else if (v.getId() == mTwitter.getId()) {
            if (!isBindTwitter){
                EventUtils.getIntance().setBind(true);
                twitterLogin();
            }
        }else if (v.getId() == mBindError.getId()){
            setBindData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checked the same way as at registration, so the receiver is only unregistered when it
        // was registered.
        if (baseActivity != null && receiveBroadCast != null) {
            baseActivity.unregisterReceiver(receiveBroadCast);
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action alone does not trigger a refresh; the intent must also carry the
            // "bind_refresh" extra.
            if (intent.hasExtra("bind_refresh")) {
               setBindData();
            }
        }
    }
}
