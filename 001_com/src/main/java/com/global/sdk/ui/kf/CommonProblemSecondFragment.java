/*
 * Shows the questions of one common-problem category and opens a question's detail page when it is
 * tapped. onCreateView reads the "title" and "type" arguments. onActivityCreated attaches the
 * adapter, requests the category's questions from GmHttpManager and fills the adapter when the
 * request succeeds. The online-customer row is shown only when Config enables it.
 */
package com.global.sdk.ui.kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.CommonProblemsSecondInfo;
import com.global.sdk.ui.BaseFragment;
import com.global.sdk.ui.adapter.CommonProblemsSecondAdapter;

public class CommonProblemSecondFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CustomerServerFragment.class.getSimpleName();
    private String title;
    private String type;
    private ImageView ivCommonProblemsBack;
    private ListView lvCommonProblems;
    private CommonProblemsSecondAdapter mCommonProblemsAdapter;
    private TextView tvSecondTitleProblem;
    private Button onlineCustomer_BT;
    private RelativeLayout onlineCustomer_RL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gm_second_common_problem, null, false);
        ivCommonProblemsBack = rootView.findViewById(R.id.gm_common_problems_back);
        lvCommonProblems = rootView.findViewById(R.id.lv_common_problems_second);
        tvSecondTitleProblem = rootView.findViewById(R.id.tv_second_title_problem);
        onlineCustomer_RL = rootView.findViewById(R.id.rl_gm_cs_online_customer);
        onlineCustomer_BT = rootView.findViewById(R.id.bt_gm_cs_online_customer);

        // When the feature is off, the row keeps whatever visibility the layout gives it.
        if (Config.getInstance().isOnlineCustomerOpen()) {
            onlineCustomer_RL.setVisibility(View.VISIBLE);
        }
        ivCommonProblemsBack.setOnClickListener(this);
        onlineCustomer_BT.setOnClickListener(this);
        // Read here, before onActivityCreated uses them. Without a bundle both stay null, so the
        // request is sent with a null type and the title is set to null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            type = bundle.getString("type");
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCommonProblemsAdapter = new CommonProblemsSecondAdapter(baseActivity);
        lvCommonProblems.setAdapter(mCommonProblemsAdapter);
        // The type goes in the first parameter with null as the second, the reverse of the keyword
        // search in SearchProblemsFragment. Only onSuccessObj is handled. If the result or its
        // list is null, the adapter is not touched and the list stays empty.
        GmHttpManager.getQuestionCommentSecond(type, null, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                CommonProblemsSecondInfo secondInfo = (CommonProblemsSecondInfo) obj;
                if (secondInfo != null && secondInfo.getQuestionList() != null) {
                    mCommonProblemsAdapter.setDataList(secondInfo.getQuestionList());
                }
            }
        });
        // The title is set at once and does not wait for the request to finish.
        tvSecondTitleProblem.setText(title);

        lvCommonProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast below depends on the adapter returning
                // CommonProblemsSecondInfo.QuestionListBean items, which is what
                // CommonProblemsSecondAdapter.getItem gives.
                Object mAdapter = parent.getAdapter().getItem(position);
                if (mAdapter != null) {
                    Bundle arg = new Bundle();
                    CommonProblemsSecondInfo.QuestionListBean mListBean = (CommonProblemsSecondInfo.QuestionListBean) mAdapter;
                    // The whole question bean goes to the detail page as a Serializable under the
                    // key "mTypeListBean".
                    arg.putSerializable("mTypeListBean", mListBean);
                    ProblemDetailFragment detailFragment = new ProblemDetailFragment();
                    redirectFragment(detailFragment, arg);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so the back and online-customer views need different
        // ids.
        if (v.getId() == ivCommonProblemsBack.getId()) {
            onBackPressed();
        } else if (v.getId() == onlineCustomer_BT.getId()) {
            // The analytics event is logged before the online customer screen opens.
            AfFbEvent.doEvent("CS_online",null,null,null);
           GMSDK.showOnlineCustomer();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
