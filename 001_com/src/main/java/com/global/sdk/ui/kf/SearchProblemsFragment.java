/*
 * Lets the user search common problems by keyword and open a result's detail page. Pressing the
 * keyboard's search action calls requestSearch with the typed text. requestSearch shows a loading
 * indicator, queries GmHttpManager with the keyword, then shows either the result list or the "no
 * answer" layout. Tapping a result opens ProblemDetailFragment the same way as the category
 * screen. The cancel view goes back, and the other view opens the Facebook page URL from Config.
 */
package com.global.sdk.ui.kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.CommonProblemsSecondInfo;
import com.global.sdk.ui.BaseFragment;
import com.global.sdk.ui.adapter.CommonProblemsSecondAdapter;
import com.global.sdk.util.StringUtils;

public class SearchProblemsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CustomerServerFragment.class.getSimpleName();
    private TextView tvSearchProblemQx;
    private TextView ivProblemFBPage;
    private EditText tvSearchProblems;
    private ListView lvCommonProblems;
    private CommonProblemsSecondAdapter mCommonProblemsAdapter;
    private LinearLayout ll_common_problems_no_a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gm_search_common_problem, null, false);

        tvSearchProblemQx = rootView.findViewById(R.id.tv_search_problem_qx);
        tvSearchProblems = rootView.findViewById(R.id.tv_search_problems);
        ivProblemFBPage = rootView.findViewById(R.id.iv_q_problem_go_fs_page);
        lvCommonProblems = rootView.findViewById(R.id.lv_common_problems_second);
        ll_common_problems_no_a = rootView.findViewById(R.id.ll_common_problems_no_a);
        tvSearchProblems.setOnClickListener(this);
        // Only the search action is acted on, and empty text sends no request. Returning false
        // reports the action as unhandled, so the editor keeps its default behaviour.
        tvSearchProblems.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!StringUtils.isEmpty(tvSearchProblems.getText().toString())) {
                    requestSearch(tvSearchProblems.getText().toString());
                }
            }
            return false;
        });
        tvSearchProblemQx.setOnClickListener(this);
        ivProblemFBPage.setOnClickListener(this);
        return rootView;
    }

    /**
     * The parameter holds the search text. It is passed as the second argument to
     * getQuestionCommentSecond with null as the category type.
     */
    private void requestSearch(String type) {
        // The loading indicator is dismissed only in onSuccessObj, and only if baseActivity is
        // still non-null.
        baseActivity.showLoading();
        GmHttpManager.getQuestionCommentSecond(null, type, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                if (baseActivity != null) {
                    baseActivity.dismissLoading();
                }
                CommonProblemsSecondInfo secondInfo = (CommonProblemsSecondInfo) obj;
                // A non-empty result shows the list and fills the adapter. A null or empty result
                // shows the "no answer" layout and hides the list. The adapter still holds the
                // previous results, which reappear only when the next search succeeds.
                if (secondInfo != null && secondInfo.getQuestionList() != null && secondInfo.getQuestionList().size() > 0) {
                    ll_common_problems_no_a.setVisibility(View.GONE);
                    lvCommonProblems.setVisibility(View.VISIBLE);
                    mCommonProblemsAdapter.setDataList(secondInfo.getQuestionList());
                } else {
                    ll_common_problems_no_a.setVisibility(View.VISIBLE);
                    lvCommonProblems.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView, and requestSearch writes into it.
        mCommonProblemsAdapter = new CommonProblemsSecondAdapter(baseActivity);
        lvCommonProblems.setAdapter(mCommonProblemsAdapter);

        lvCommonProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the tapped item from the adapter and casts it to
                // CommonProblemsSecondInfo.QuestionListBean, which is the type
                // CommonProblemsSecondAdapter returns.
                Object mAdapter = parent.getAdapter().getItem(position);
                if (mAdapter != null) {
                    Bundle arg = new Bundle();
                    CommonProblemsSecondInfo.QuestionListBean mListBean = (CommonProblemsSecondInfo.QuestionListBean) mAdapter;
                    // The bean goes to the detail page under the key "mTypeListBean", the same key
                    // CommonProblemSecondFragment uses.
                    arg.putSerializable("mTypeListBean", mListBean);
                    ProblemDetailFragment detailFragment = new ProblemDetailFragment();
                    redirectFragment(detailFragment, arg);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. The search field is also registered with this listener
        // but matches neither branch.
        if (v.getId() == tvSearchProblemQx.getId()) {
            onBackPressed();
        } else if (v.getId() == ivProblemFBPage.getId()) {
            gotoFb();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void gotoFb() {
        // Both the setting and its customer section must be present. Otherwise the tap does
        // nothing.
        if (Config.getInstance().getSetting() != null && Config.getInstance().getSetting().getCustomer() != null) {
            GMSDK.doOpenURL(false, Config.getInstance().getSetting().getCustomer().getFacebook_page());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
