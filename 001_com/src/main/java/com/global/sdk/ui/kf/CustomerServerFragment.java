package com.global.sdk.ui.kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.CommonProblemsInfo;
import com.global.sdk.ui.BaseFragment;
import com.global.sdk.ui.feedback.FeedbackStep1Fragment;
import com.global.sdk.ui.feedback.MyFeedbackFragment;
import com.gm88.gmutils.SDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service home screen (portrait); from is where it was opened ("FromLogin", "FromBind").
 * FAQ categories (each opens its questions), search, live chat when the settings enable it, new feedback and
 * the user's feedback.
 */
public class CustomerServerFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CustomerServerFragment.class.getSimpleName();
    private String from;
    private GridView gvCategories;
    private final List<CommonProblemsInfo.TypeListBean> categories = new ArrayList<>();

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gm_login_customerserver, null, false);
        gvCategories = rootView.findViewById(R.id.gm_cs_common_problems);
        rootView.findViewById(R.id.gm_cs_back).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_problem_top).setOnClickListener(this);
        rootView.findViewById(R.id.gm_cs_online_customer).setOnClickListener(this);
        rootView.findViewById(R.id.gm_help_center_ll_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.gm_help_center_ll_history).setOnClickListener(this);
        if (Config.getInstance().isOnlineCustomerOpen()) {
            rootView.findViewById(R.id.rl_cs_online_customer).setVisibility(View.VISIBLE);
        }
        gvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle arg = new Bundle();
                arg.putString("title", categories.get(position).getTitle());
                arg.putString("type", categories.get(position).getType());
                redirectFragment(new CommonProblemSecondFragment(), arg);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SDKLog.d(TAG, "opened from " + from);
        GmHttpManager.getQuestionComment(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                CommonProblemsInfo info = (CommonProblemsInfo) obj;
                if (info.getTypeList() == null || getContext() == null) {
                    return;
                }
                categories.clear();
                categories.addAll(info.getTypeList());
                List<String> titles = new ArrayList<>();
                for (CommonProblemsInfo.TypeListBean bean : categories) {
                    titles.add(bean.getTitle());
                }
                gvCategories.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_common_problems_gv,
                        R.id.tv_item_commons_text, titles));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gm_cs_back) {
            onBackPressed();
        } else if (id == R.id.ll_search_problem_top) {
            redirectFragment(new SearchProblemsFragment());
        } else if (id == R.id.gm_cs_online_customer) {
            AfFbEvent.doEvent("CS_online", null, null, null);
            openOnlineCustomer();
        } else if (id == R.id.gm_help_center_ll_feedback) {
            redirectFragment(new FeedbackStep1Fragment());
        } else if (id == R.id.gm_help_center_ll_history) {
            redirectFragment(new MyFeedbackFragment());
        }
    }

    protected void openOnlineCustomer() {
        GMSDK.showOnlineCustomer();
    }
}
