package com.global.sdk.ui.kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.model.CommonProblemsSecondInfo;
import com.global.sdk.ui.BaseFragment;

/**
 * One FAQ question and its answer (argument mTypeListBean).
 */
public class ProblemDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gm_problem_detail, null, false);
        rootView.findViewById(R.id.gm_common_problems_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle = getArguments();
        CommonProblemsSecondInfo.QuestionListBean bean = bundle == null ? null
                : (CommonProblemsSecondInfo.QuestionListBean) bundle.getSerializable("mTypeListBean");
        if (bean != null) {
            ((TextView) rootView.findViewById(R.id.tv_problem_q)).setText(bean.getContent());
            ((TextView) rootView.findViewById(R.id.tv_problem_a)).setText(bean.getAnswer());
        }
        return rootView;
    }
}
