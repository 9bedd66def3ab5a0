/*
 * Lists the accounts saved on the device that have stored role info, and lets the user log in
 * again with a chosen account's saved token. onActivityCreated keeps only users whose role-list
 * preference string is non-empty and hands them to LastUserAccountAdapter. Each row shows the last
 * login time, a login-type label, and a nested list that RoleListAdapter builds by splitting the
 * same string on "@#" and parsing each piece as GameRoleInfo JSON. A row's login view calls
 * GmHttpManager.doTokenLogin and then GameHttpManager.doGetGameURL, with loadingDialog shared by
 * the click, mHandler and the callbacks.
 */
package com.global.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.base.EventInfo;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.landui.LandLoginMainFragment;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.GameRoleInfo;
import com.global.sdk.ui.dialog.LoadingDialog;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.SharedPreferencesUtil;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.views.ListViewForScrollView;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.ToastHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserAccountListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View looked up by R.id.gm_regBind_email; onClick matches its id and calls goKefu().
     */
    private View mKF;
    private View mBack;
    private TextView mTitle;
    private ListView lvLastAccount;
    /**
     * Stays null until the first row login click, which creates a new dialog each time; mHandler
     * and the token-login onFail callback both cancel it, so every cancel is null-checked.
     */
    private LoadingDialog loadingDialog;

    //2: 登录失败，提示并返回登录主页；其他: 关闭加载框
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        // Runs on the main looper, so network callbacks that post here can touch the dialog, show
        // toasts and swap fragments whatever thread they ran on.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=2 comes from sendMessage(2, ...) on token-login error or game-URL failure, and
            // what=3 from game-URL success; every case cancels the dialog.
            switch (msg.what) {
                case 2:
                    if(loadingDialog!=null){
                        loadingDialog.cancel();
                    }
                    // obj is cast to String, so senders must put a String (or null) in it, as
                    // sendMessage does.
                    String errText = (String) msg.obj;
                    ToastHelper.toast(GMSDK.getActivity(), errText);
                    // Config's landscape flag picks which login main screen replaces this list,
                    // both built with the argument "0".
                    if(Config.getInstance().getLandscape()){
                        LandLoginMainFragment landRegFragment=LandLoginMainFragment.newInstance("0");
                        redirectFragmentCantGoBack(landRegFragment);
                    }else {
                        LoginMainFragment mainFragment = LoginMainFragment.newInstance("0");
                        redirectFragmentCantGoBack(mainFragment);
                    }

                    break;
                case 3:
                    if(loadingDialog!=null){
                        loadingDialog.cancel();
                    }
                    break;

                default:
                    if(loadingDialog!=null){
                        loadingDialog.cancel();
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the XML root are not applied against
        // container.
        View view = inflater.inflate(R.layout.gm_login_view_laster_user_list, null, false);
        lvLastAccount = view.findViewById(R.id.lv_user_last_account);
        mTitle = view.findViewById(R.id.gm_login_title);
        mKF = view.findViewById(R.id.gm_regBind_email);
        mBack = view.findViewById(R.id.gm_login_back);

        mTitle.setText(R.string.gm_login_find_account_title);

        // Both clicks go to onClick, which tells the two views apart by id.
        mBack.setOnClickListener(this);
        mKF.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //prepare adapter
        final LastUserAccountAdapter adapter = new LastUserAccountAdapter(baseActivity);
        lvLastAccount.setAdapter(adapter);

        //prepare data
        List<User> all = FileUserInfoManager.getInstance().getUserList();
        List<User> data = new ArrayList<>();
        for (User user : all) {
            String roleListInfo = SharedPreferencesUtil.getString(EventInfo.SP_GAME_ROLE_LIST_INFO + user.getUid(), "");
            if (StringUtils.isNoEmpty(roleListInfo)) {
                String FLAG = "@#";
                String[] splits = roleListInfo.split(FLAG);
                if (splits.length > 0) {
                    data.add(user);
                }
            }
        }
        // setDataList copies the entries, so later changes to data do not reach the adapter.
        adapter.setDataList(data);

        lvLastAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User userInfo = (User) parent.getAdapter().getItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id.
        if (v.getId() == mKF.getId()) {
            goKefu();
        } else if (v.getId() == mBack.getId()) {
            onBackPressed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps the code and text in a Message for mHandler, so the handling runs on the main looper
     * rather than on the callback's thread.
     */
    private void sendMessage(int tag,String msg){
        Message message=new Message();
        message.what=tag;
        message.obj=msg;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One row per saved user, with that user's login button, time, type label and role list.
     */
    class LastUserAccountAdapter extends BaseAdapter {
        private List<User> dataList;
        private Context context;
        LayoutInflater inflater;
        String product_url;

        public LastUserAccountAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the adapter's own list on later calls instead of keeping the caller's
         * reference. A null argument makes addAll throw.
         */
        public void setDataList(List<User> dataList) {
            this.product_url = product_url;
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            } else {
                this.dataList.clear();
            }
            this.dataList.addAll(dataList);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 before setDataList has ever been called.
            if (dataList == null || dataList.isEmpty()) {
                return 0;
            }
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no bounds check; the ListView only asks for positions below getCount().
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so listeners must use position to tell rows apart.
            return 0;
        }

        private class ViewHolder {
            TextView tv_account_last_item_time;
            TextView tv_account_last_item_login_type;
            TextView tv_account_last_item_login;
            ListViewForScrollView lv_role_list;
        }


        List<Integer> listFlag;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once
            // per row view.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_user_last_account, null);
                holder.tv_account_last_item_time = convertView.findViewById(R.id.tv_account_last_item_time);
                holder.tv_account_last_item_login_type = convertView.findViewById(R.id.tv_account_last_item_login_type);

                holder.tv_account_last_item_login = convertView.findViewById(R.id.tv_account_last_item_login);
                holder.lv_role_list = convertView.findViewById(R.id.lv_role_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final User mUser = dataList.get(position);
            if (mUser != null) {
                // The listener is set again on every bind, so a recycled row always logs in with
                // the user now at its position.
                holder.tv_account_last_item_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each click replaces the shared dialog field, and the callbacks cancel
                        // whichever dialog is current.
                        loadingDialog=new LoadingDialog(baseActivity);
                        loadingDialog.show();
                        //登录
                        GmHttpManager.doTokenLogin(mUser.getLoginType(), mUser.getToken(), new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // The game URL is fetched only after the token login succeeds. On
                                // success, what=3 closes the dialog, the URL goes to the game
                                // through ACTION_LOGIN_SUCC_URL, and dofinish() runs.
                                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Message message=new Message();
                                        message.what=3;
                                        mHandler.sendMessage(message);
                                        //将结果返回到游戏客户端
                                        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, result);
                                        dofinish();
                                    }

                                    @Override
                                    public void onFail(String failMessage) {
                                        // Goes through mHandler as what=2, which shows the text
                                        // and returns to the login main screen.
                                        sendMessage(2,failMessage);
                                    }
                                });

                            }

                            @Override
                            public void onError(String errorMessage) {
                                // An error takes the same what=2 path as a game-URL failure.
                                super.onError(errorMessage);
                                sendMessage(2,errorMessage);
                            }

                            @Override
                            public void onFail(String failMessage) {
                                // Unlike onError, this path cancels the dialog and toasts directly
                                // instead of posting to mHandler, then starts a new login.
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                                ToastHelper.toast(GMSDK.getActivity(), failMessage);
                                //按上次登录类型重新登录，未知类型则打开登录主页
                                if (mUser.getLoginType().contains("google")) {
                                    googleLogin();
                                    // The test toast shows only when an activity exists and
                                    // auto-test status is on.
                                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                                        ToastUtil.toast(GMSDK.getActivity(), "选择Google登录");
                                    }
                                } else if (mUser.getLoginType().contains("facebook")) {
                                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                                        ToastUtil.toast(GMSDK.getActivity(), "选择Facebook登录");
                                    }
                                    facebookLogin();
                                } else if (mUser.getLoginType().contains("line")) {
                                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                                        ToastUtil.toast(GMSDK.getActivity(), "选择Line登录");
                                    }
                                    lineLogin();
                                } else if (mUser.getLoginType().contains("twitter")) {
                                    twitterLogin();
                                } else if (mUser.getLoginType().contains("guest")) {
                                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                                        ToastUtil.toast(GMSDK.getActivity(), "选择游客登录");
                                    }
                                    // The guest path reuses a FastLoginFragment found by
                                    // getFragmentByName and opens it with redirectFragment, not
                                    // the no-back variant.
                                    FastLoginFragment fragment = (FastLoginFragment) getFragmentByName(baseActivity, FastLoginFragment.class);
                                    redirectFragment(fragment);
                                } else {
                                    if(Config.getInstance().getLandscape()){
                                        LandLoginMainFragment landRegFragment=LandLoginMainFragment.newInstance("0");
                                        redirectFragmentCantGoBack(landRegFragment);
                                    }else {
                                        LoginMainFragment mainFragment = LoginMainFragment.newInstance("0");
                                        redirectFragmentCantGoBack(mainFragment);
                                    }

                                }

                            }
                        });

                    }
                });
                // The saved value is read as epoch milliseconds, and SimpleDateFormat.format
                // accepts the Long as a Number. An empty string or 0 gives an empty label, which
                // also clears text left on a recycled row. The pattern's leading space appears in
                // the output.
                if (StringUtils.isNoEmpty(mUser.getLastTime())) {
                    long lastTime = StringUtils.toLong(mUser.getLastTime());
                    if (lastTime != 0) {
                        SimpleDateFormat format = new SimpleDateFormat(" yyyy-MM-dd HH:mm");
                        String s = format.format(lastTime);//格式化时间为给定的字符串时间格式
                        holder.tv_account_last_item_time.setText(s);
                    } else {
                        holder.tv_account_last_item_time.setText("");
                    }
                } else {
                    holder.tv_account_last_item_time.setText("");
                }

                // The labels use exact equals, so a type that matches none of these branches
                // leaves the label unset in this bind.
                if (StringUtils.isEquals(mUser.getLoginType(), "guest")) {
                    holder.tv_account_last_item_login_type.setText(baseActivity.getString(R.string.gm_login_fast));
                } else if (StringUtils.isEquals(mUser.getLoginType(), "account")) {
                    // An account login shows the account name, or the nickname when the name is
                    // empty.
                    if(!StringUtils.isEmpty(mUser.getAccountName())){
                        holder.tv_account_last_item_login_type.setText(baseActivity.getString(R.string.gm_login_find_account_account)+"  "+mUser.getAccountName());
                    }else {
                        holder.tv_account_last_item_login_type.setText(baseActivity.getString(R.string.gm_login_find_account_account)+"  "+mUser.getNickname());
                    }


                } else if (StringUtils.isEquals(mUser.getLoginType(), "google")) {
                    holder.tv_account_last_item_login_type.setText("Google"+baseActivity.getString(R.string.gm_login_find_account_login_text));
                } else if (StringUtils.isEquals(mUser.getLoginType(), "line")) {
                    holder.tv_account_last_item_login_type.setText("Line"+baseActivity.getString(R.string.gm_login_find_account_login_text));
                } else if (StringUtils.isEquals(mUser.getLoginType(), "facebook")) {
                    holder.tv_account_last_item_login_type.setText("facebook"+baseActivity.getString(R.string.gm_login_find_account_login_text));
                } else if (StringUtils.isEquals(mUser.getLoginType(), "twitter")) {
                    holder.tv_account_last_item_login_type.setText("twitter"+baseActivity.getString(R.string.gm_login_find_account_login_text));
                }

                // A new nested adapter is built on every bind from the same preference string used
                // in the filter. Example: "{a}@#{b}" gives two role rows.
                String roleListInfo = SharedPreferencesUtil.getString(EventInfo.SP_GAME_ROLE_LIST_INFO + mUser.getUid(), "");
                String FLAG = "@#";
                String[] splits = roleListInfo.split(FLAG);
                RoleListAdapter roleListAdapter = new RoleListAdapter(baseActivity);
                holder.lv_role_list.setAdapter(roleListAdapter);
                roleListAdapter.setDataList(splits);
            }

            return convertView;
        }
    }

    /**
     * Shows one role per "@#" piece, with the role name and the server.
     */
    class RoleListAdapter extends BaseAdapter {
        private String[] dataList;
        private Context context;
        LayoutInflater inflater;
        String product_url;

        public RoleListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDataList(String[] dataList) {
            // Keeps the caller's array itself rather than a copy.
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array counts as no rows.
            return dataList == null ? 0 : dataList.length;
        }

        @Override
        public Object getItem(int position) {
            return dataList[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder {
            TextView tv_role_name;
            TextView tv_role_name_num;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_user_last_account_role_info, null);
                holder.tv_role_name = convertView.findViewById(R.id.tv_role_name);
                holder.tv_role_name_num = convertView.findViewById(R.id.tv_role_name_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each piece is parsed with a new Gson on every bind. Gson returns null for an empty
            // string, so the row's text is left unset. Malformed JSON throws JsonSyntaxException,
            // which is not caught here.
            String gameRoleInfoJson = dataList[position];
            Gson gson = new Gson();
            GameRoleInfo gameRoleInfo = gson.fromJson(gameRoleInfoJson, GameRoleInfo.class);

            if (gameRoleInfo != null) {
                holder.tv_role_name.setText(gameRoleInfo.getRoleName());
                holder.tv_role_name_num.setText(gameRoleInfo.getRoleServer());
            }

            return convertView;
        }
    }

}
