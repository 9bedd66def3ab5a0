package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.util.LoginInfoUtil;
import com.gm88.gmutils.SDKLog;

import java.util.List;

/**
 * The login screen: the login choices the settings allow (account, guest, Google, Facebook, LINE, Twitter),
 * the last session, find account and the terms pages.
 */
public class LoginMainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LoginMainFragment.class.getSimpleName();
    private List<LoginItemInfo> loginItems;

    public static LoginMainFragment newInstance(String param) {
        LoginMainFragment fragment = new LoginMainFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    /** The layout of one login choice. */
    protected int getItemLayout() {
        return R.layout.item_login_view_gv_new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_main_new, container, false);
        View back = view.findViewById(R.id.gm_login_back);
        back.setVisibility(getArguments() != null && "1".equals(getArguments().getString("param")) ? View.VISIBLE : View.GONE);
        setBack(view);
        loginItems = getLoginTypList();
        GridView gridView = view.findViewById(R.id.gm_login_gv);
        gridView.setAdapter(new LoginItemAdapter(inflater));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                login(loginItems.get(position).getType());
            }
        });
        boolean hasUsers = !FileUserInfoManager.getInstance().getUserList().isEmpty();
        View last = view.findViewById(R.id.tv_login_by_last);
        last.setVisibility(FileUserInfoManager.getInstance().getLastUser() != null ? View.VISIBLE : View.GONE);
        last.setOnClickListener(this);
        View findAccount = view.findViewById(R.id.gm_login_find_account);
        findAccount.setVisibility(hasUsers ? View.VISIBLE : View.GONE);
        findAccount.setOnClickListener(this);
        view.findViewById(R.id.gm_regBind_email).setOnClickListener(this);
        view.findViewById(R.id.tv1_gm_account_xieyiyinsi).setOnClickListener(this);
        view.findViewById(R.id.tv2_gm_account_xieyiyinsi).setOnClickListener(this);
        return view;
    }

    /** Starts the login of one choice. */
    void login(String type) {
        SDKLog.d(TAG, "login type: " + type);
        switch (type) {
            case "login":
                redirectFragment(AccountLoginFragment.newInstance("1"));
                break;
            case "fastlogin":
                redirectFragment(getFragmentByName(baseActivity, FastLoginFragment.class));
                break;
            case "google":
                googleLogin();
                break;
            case "facebook":
                facebookLogin();
                break;
            case "line":
                lineLogin();
                break;
            case "twitter":
                twitterLogin();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_by_last) {
            doLastLogin();
        } else if (v.getId() == R.id.gm_login_find_account) {
            redirectFragment(getFragmentByName(baseActivity, UserAccountListFragment.class));
        } else if (v.getId() == R.id.gm_regBind_email) {
            goKefu();
        } else if (v.getId() == R.id.tv1_gm_account_xieyiyinsi) {
            gotoYinsi(2);
        } else if (v.getId() == R.id.tv2_gm_account_xieyiyinsi) {
            gotoYinsi(1);
        }
    }

    private class LoginItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        LoginItemAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return loginItems.size();
        }

        @Override
        public Object getItem(int position) {
            return loginItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(getItemLayout(), parent, false);
            }
            LoginItemInfo item = loginItems.get(position);
            ((ImageView) convertView.findViewById(R.id.gm_login_item_icon)).setImageResource(item.getIcon());
            ((TextView) convertView.findViewById(R.id.gm_login_item_name)).setText(item.getName());
            // the way the last saved user logged in is marked
            boolean lately = FileUserInfoManager.getInstance().getLastUser() != null
                    && item.getType().equals(LoginInfoUtil.getLastLoginTypeServerName());
            convertView.findViewById(R.id.gm_login_item_lately).setVisibility(lately ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
