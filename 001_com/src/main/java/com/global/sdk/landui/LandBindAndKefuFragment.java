/*
 * Shows the signed-in user's GMID, the SDK version and release id, and a grid of third-party
 * accounts (Google, Facebook, Line, Twitter, Email) that can be bound, plus back and
 * customer-service buttons. Creating the fragment requests the last login type over HTTP; on
 * success initData runs on the UI thread and builds the grid list from the settings login types
 * and the account list in Config's login type bean. BindItemAdapter colors each row by whether
 * getBindAccount finds an account and records the result in the isBind flags, which the row click
 * handler reads before starting a bind flow. A broadcast with action "com.bind.refresh" and extra
 * "bind_refresh" repeats the request; the receiver is registered in onActivityCreated and
 * unregistered in onDestroyView.
 */
package com.global.sdk.landui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.LoginTypeBean;
import com.global.sdk.ui.BaseFragment;
import com.global.sdk.ui.BindAndKefuFragment;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.views.IconFontTextView;
import com.gm88.gmutils.SDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 横版绑定客服页面
 */

public class LandBindAndKefuFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "BindAndKefuFragment";


    private RelativeLayout return_RL; //返回
    private RelativeLayout customer_RL; //客服入口
    private TextView mTvGmId;//显示uid
    private GridView gvBindItems;//绑定选项
    private TextView sdkVersion;
    private TextView releaseVersion;
    /**
     * Written by getView each time the matching row is drawn and read by that row's click
     * listener, so each flag reflects the bound state at the row's last draw and stays false until
     * the row has been drawn.
     */
    private boolean isBindFacebook, isBindGoogle, isBindEmail, isBindTwitter, isBindLine;//是否已经绑定
    /**
     * Created and registered in onActivityCreated and unregistered in onDestroyView; the null
     * checks on both sides keep the two calls paired.
     */
    private ReceiveBroadCast receiveBroadCast;
    private IconFontTextView icon_IT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the view exists; its success path calls initData, which uses
        // gvBindItems, the grid that onCreateView assigns.
        setBindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.gm_bindandkefu_dialog, null, false);
        mTvGmId = view.findViewById(R.id.gm_id);
        gvBindItems = view.findViewById(R.id.gm_bind_gv);
        return_RL = view.findViewById(R.id.rl_choose_account_return);
        customer_RL = view.findViewById(R.id.rl_choose_account_customer);
        sdkVersion = view.findViewById(R.id.tv_gm_versioncode);
        releaseVersion = view.findViewById(R.id.tv_gm_releasecode);
        icon_IT = view.findViewById(R.id.rl_choose_account_customer_icon);

        //显示SDK版本号和发布渠道号
        sdkVersion.setText("V" + GMSDK.SDK_VERSION);
        releaseVersion.setText(ConfigManager.getInstance().getReleaseId());

        //返回
        return_RL.setOnClickListener(this);
        // Pressing dims the button background to alpha 150, and release or cancel restores 255;
        // returning false leaves the event unconsumed so the click listener still fires.
        return_RL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return_RL.getBackground().setAlpha(150);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    return_RL.getBackground().setAlpha(255);
                }
                return false;
            }
        });
        //客服
        customer_RL.setOnClickListener(this);
        // Same press feedback as the back button, applied to the icon's text color instead of a
        // background alpha.
        customer_RL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    icon_IT.setTextColor(Color.parseColor("#B3FF6600"));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    icon_IT.setTextColor(Color.parseColor("#FF6600"));
                }
                return false;
            }
        });
        //埋点
        AfFbEvent.doEvent("fb_viewBind_open", "af_viewBind_open", "fire_viewBind_open", null,
                null, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //显示UID
        if (Config.getInstance().getmUser() != null && Config.getInstance().getmUser().getUid() != null) {
            mTvGmId.setText("GMID: " + Config.getInstance().getmUser().getUid());
        } else {
            mTvGmId.setText("GMID: ");
        }
        //注册广播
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
        SDKLog.e(TAG, "BindAndKefuFragment.onResume");
        // Runs every time the page becomes visible, so returning here from a bind flow clears the
        // third-party-login flag in Config again.
        Config.getInstance().setThirdNeedLogin(false);
    }

    /**
     * 创建带参数的绑定页面
     */
    public static BindAndKefuFragment newInstance(String param) {
        // Builds a BindAndKefuFragment, not this class, and passes the value under the "param"
        // argument key.
        BindAndKefuFragment fragment = new BindAndKefuFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据平台返回绑定的第三方平台账号
     *
     * @param loginType
     * @return
     */
    private String getBindAccount(String loginType) {
        String bindAccount = "";
        for (int i = 0; i < Config.getInstance().getmLoginTypeBean().getAccount_list().size(); i++) {
            if (loginType.equals(((LoginTypeBean.AccountListBean) Config.getInstance().getmLoginTypeBean().getAccount_list().get(i)).getType())) {
                bindAccount = ((LoginTypeBean.AccountListBean) Config.getInstance().getmLoginTypeBean().getAccount_list().get(i)).getInfo();
                break;
            }
        }
        return bindAccount;
    }

    /**
     * 客服入口和返回按钮的点击处理
     */
    @Override
    public void onClick(View view) {
        // The clicked view is identified by id, so both containers must keep distinct ids in the
        // layout.
        if (view.getId() == customer_RL.getId()) {
            //客服
            goKefuNew("FromBind");
            AfFbEvent.doEvent("fb_CS_viewBind_open", "af_CS_viewBind_open", "fire_CS_viewBind_open", null,
                    null, null);
        } else if (view.getId() == return_RL.getId()) {
            //返回上一级
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (baseActivity != null && receiveBroadCast != null) {
            // Matches the registration in onActivityCreated, so the receiver does not outlive the
            // view.
            baseActivity.unregisterReceiver(receiveBroadCast);
        }
        AfFbEvent.doEvent("fb_viewBind_close", "af_viewBind_close", "fire_viewBind_close", null,
                null, null);
    }

    /**
     * 设置绑定数据
     */
    private void setBindData() {
        SDKLog.e(TAG, "BindAndKefuFragment.setBindData");
        // onFail does nothing, so on failure the grid keeps its previous contents, which are empty
        // if the first load fails.
        GmHttpManager.doGetLastLoginType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // The callback may run off the main thread, so the adapter and grid are touched
                // only inside runOnUiThread.
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            @Override
            public void onFail(String err) {
            }
        });
    }

    private void initData() {
        // A new adapter is created on every load, so a refresh replaces the grid's adapter instead
        // of updating the old one.
        BindItemAdapter bindItemAdapter = new BindItemAdapter(baseActivity);
        gvBindItems.setAdapter(bindItemAdapter);
        //设置listView item 数据
        List<String> dataList = new ArrayList<String>();
        String forBindFacebook = getBindAccount("facebook");
        String forBindGoogle = getBindAccount("google");
        String forBindTwitter = getBindAccount("twitter");
        String forBindLine = getBindAccount("line");
        String loginTypes = Config.getInstance().getSettingLoginType();
        // A platform is listed when the settings string contains its name as a substring or an
        // account for it is already bound. The order is google, facebook, line, twitter. For
        // example, settings "google,line" with Facebook bound gives [google, facebook, line,
        // email]. If the settings string is empty, only email is listed, even when other accounts
        // are bound.
        if (StringUtils.isNoEmpty(loginTypes)) {
            if (loginTypes.contains("google") || !forBindGoogle.equals("")) {
                dataList.add("google");
            }
            if (loginTypes.contains("facebook") || !forBindFacebook.equals("")) {
                dataList.add("facebook");
            }
            if (loginTypes.contains("line") || !forBindLine.equals("")) {
                dataList.add("line");
            }
            if (loginTypes.contains("twitter") || !forBindTwitter.equals("")) {
                dataList.add("twitter");
            }
        }
        //email一直显示
        dataList.add("email");
        bindItemAdapter.setDataList(dataList);
    }

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that carry the refresh action but lack this extra are ignored.
            if (intent.hasExtra("bind_refresh")) {
                setBindData();
            }
        }
    }

    class BindItemAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * Stays null until setDataList runs, which getCount handles.
         */
        private List<String> dataList;
        private Context context;

        public BindItemAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list reference and notifies the grid, which re-requests every visible row
         * through getView.
         */
        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows while no data has been set, so the grid can draw before the HTTP
            // result arrives.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the adapter relies on positions only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and kept in the tag for
            // recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_bind_view_gv, null);
                holder.tvBindName = convertView.findViewById(R.id.gm_bind_item_name);
                holder.ivBindIcon = convertView.findViewById(R.id.gm_bind_item_icon);
                holder.llBindContainer = convertView.findViewById(R.id.gm_bind_item_icon_rl);
                holder.llRightBindContainer = convertView.findViewById(R.id.gm_bind_item_hint_ll);
                holder.llBindWhole = convertView.findViewById(R.id.gm_bind_item_icon_whole_rl);
                holder.tvBindHint = convertView.findViewById(R.id.gm_bind_item_hint);
                // The layout's default hint text and colors are captured once per inflated row, so
                // the reset below can restore them when a row previously shown as bound is reused.
                holder.defaultHint = holder.tvBindHint.getText();
                holder.defaultHintColors = holder.tvBindHint.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so each branch must set every visual it depends on; the bound
            // branches set the hint text and color, and the unbound branches use the layout
            // defaults restored here.
            holder.tvBindHint.setText(holder.defaultHint);
            holder.tvBindHint.setTextColor(holder.defaultHintColors);
            // mutate gives this row its own drawable state, so setColor and setStroke do not
            // change other rows that share the same background resource.
            final GradientDrawable background = (GradientDrawable) holder.llBindContainer.getBackground().mutate();
            final StateListDrawable rightContainerBackground = (StateListDrawable) holder.llRightBindContainer.getBackground().mutate();
            // The drawable for the container's current state is taken from the state list, and all
            // row setup, including the click listener, runs only when it is a GradientDrawable.
            final Drawable current = rightContainerBackground.getCurrent();
            if (current instanceof GradientDrawable) {
                final GradientDrawable rightgradientDrawable = (GradientDrawable) current;
                // Final so the click listener created below can capture the platform name for this
                // position.
                final String pos = dataList.get(position);
                if (StringUtils.isEquals(pos, "email")) {
                    holder.tvBindName.setText("Email");
                    holder.ivBindIcon.setText(R.string.gm_email_icon);
                    // An empty bind account means unbound: the row gets the platform color on both
                    // the fill and the 1px stroke, and the layout's default hint, and the flag is
                    // set false. A bound account gives the shared gray on both, the "bound" hint
                    // in gray, and the flag true. Each branch below follows the same pattern with
                    // its own color.
                    if (getBindAccount("email").isEmpty()) {
                        isBindEmail = false;
                        rightgradientDrawable.setStroke(1, Color.parseColor("#FF6A00"));
                        background.setColor(Color.parseColor("#FF6A00"));
                    } else {
                        background.setColor(Color.parseColor("#BEBEBE"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#BEBEBE"));
                        holder.tvBindHint.setText(R.string.gm_bind_type_bound);
                        holder.tvBindHint.setTextColor(Color.parseColor("#BEBEBE"));
                        isBindEmail = true;
                    }
                } else if (StringUtils.isEquals(pos, "google")) {
                    holder.tvBindName.setText("Google");
                    holder.ivBindIcon.setText(R.string.gm_google_icon);
                    if (getBindAccount("google").isEmpty()) {
                        isBindGoogle = false;
                        background.setColor(Color.parseColor("#4285F4"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#4285F4"));
                    } else {
                        background.setColor(Color.parseColor("#BEBEBE"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#BEBEBE"));
                        holder.tvBindHint.setText(R.string.gm_bind_type_bound);
                        holder.tvBindHint.setTextColor(Color.parseColor("#BEBEBE"));
                        isBindGoogle = true;
                    }
                } else if (StringUtils.isEquals(pos, "facebook")) {
                    holder.tvBindName.setText("Facebook");
                    holder.ivBindIcon.setText(R.string.gm_facebook_icon2);
                    if (getBindAccount("facebook").isEmpty()) {
                        isBindFacebook = false;
                        background.setColor(Color.parseColor("#3B5998"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#3B5998"));
                    } else {
                        background.setColor(Color.parseColor("#BEBEBE"));
                        holder.tvBindHint.setText(R.string.gm_bind_type_bound);
                        holder.tvBindHint.setTextColor(Color.parseColor("#BEBEBE"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#BEBEBE"));
                        isBindFacebook = true;
                    }
                } else if (StringUtils.isEquals(pos, "twitter")) {
                    holder.tvBindName.setText("Twitter");
                    holder.ivBindIcon.setText(R.string.gm_twitter_icon2);
                    if (getBindAccount("twitter").isEmpty()) {
                        isBindTwitter = false;
                        background.setColor(Color.parseColor("#2FB0EC"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#2FB0EC"));
                    } else {
                        background.setColor(Color.parseColor("#BEBEBE"));
                        holder.tvBindHint.setText(R.string.gm_bind_type_bound);
                        holder.tvBindHint.setTextColor(Color.parseColor("#BEBEBE"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#BEBEBE"));
                        isBindTwitter = true;
                    }
                } else if (StringUtils.isEquals(pos, "line")) {
                    holder.tvBindName.setText("Line");
                    holder.ivBindIcon.setText(R.string.gm_line_icon);
                    if (getBindAccount("line").isEmpty()) {
                        isBindLine = false;
                        background.setColor(Color.parseColor("#54B332"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#54B332"));
                    } else {
                        background.setColor(Color.parseColor("#BEBEBE"));
                        holder.tvBindHint.setText(R.string.gm_bind_type_bound);
                        holder.tvBindHint.setTextColor(Color.parseColor("#BEBEBE"));
                        rightgradientDrawable.setStroke(1, Color.parseColor("#BEBEBE"));
                        isBindLine = true;
                    }
                }
                // A new listener is set on every bind, replacing any left on a recycled row; it
                // checks the isBind flag when clicked, so a bound platform's click does nothing.
                holder.llBindWhole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEquals(pos, "facebook")) {
                            if (!isBindFacebook) {
                                // Sets the bind flag in EventUtils and fires the bind event before
                                // starting the platform login, so the login flow begins with the
                                // flag already set.
                                EventUtils.getIntance().setBind(true);
                                AfFbEvent.doEvent("fb_bind_facebook", "af_bind_facebook", "fire_bind_facebook", null, null, null);
                                // The toast appears only when auto-test status is on and an SDK
                                // activity exists.
                                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                                    ToastUtil.toast(GMSDK.getActivity(), "选择Facebook绑定");
                                }
                                facebookLogin();
                            }
                        } else if (StringUtils.isEquals(pos, "google")) {
                            if (!isBindGoogle) {
                                EventUtils.getIntance().setBind(true);
                                AfFbEvent.doEvent("fb_bind_google", "af_bind_google", "fire_bind_google", null, null, null);
                                googleLogin();
                                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                                    ToastUtil.toast(GMSDK.getActivity(), "选择Google绑定");
                                }
                            }
                        } else if (StringUtils.isEquals(pos, "twitter")) {
                            if (!isBindTwitter) {
                                EventUtils.getIntance().setBind(true);
                                AfFbEvent.doEvent("fb_bind_twitter", "af_bind_twitter", "fire_bind_twitter", null, null, null);
                                twitterLogin();
                            }
                        } else if (StringUtils.isEquals(pos, "line")) {
                            if (!isBindLine) {
                                EventUtils.getIntance().setBind(true);
                                AfFbEvent.doEvent("fb_bind_line", "af_bind_line", "fire_bind_line", null, null, null);
                                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                                    ToastUtil.toast(GMSDK.getActivity(), "选择Line绑定");
                                }
                                lineLogin();
                            }
                        } else if (StringUtils.isEquals(pos, "email")) {
                            if (!isBindEmail) {
                                // Email binding opens the account login fragment instead of a
                                // third-party login, and marks the page it came from as "bind" in
                                // Config after the redirect.
                                LandAccountLoginFragment accountLoginFragment = (LandAccountLoginFragment) getFragmentByName(baseActivity, LandAccountLoginFragment.class);
                                redirectFragment(accountLoginFragment);
                                Config.getInstance().setFromPage("bind");
                                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                                    ToastUtil.toast(GMSDK.getActivity(), "选择账号绑定");
                                }
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds one row's views plus the hint defaults captured at inflation, which getView
         * restores before applying the bound or unbound styling.
         */
        private class ViewHolder {
            TextView tvBindName;
            IconFontTextView ivBindIcon;
            LinearLayout llBindContainer;
            LinearLayout llRightBindContainer;
            LinearLayout llBindWhole;
            TextView tvBindHint;
            CharSequence defaultHint;
            ColorStateList defaultHintColors;
        }
    }
}
