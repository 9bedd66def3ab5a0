package com.global.sdk.ui.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.login.BaseTitleFragment;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Second step of new feedback: the category (required) with the account and role it is about; submit sends
 * step 1's title, description and attachments (/api/feedback/create) and goes back to the customer-service
 * home.
 */
public class FeedbackStep2Fragment extends BaseTitleFragment {
    private static final int[] CATEGORY_IDS = {R.id.gm_feedback_step2_rb_game, R.id.gm_feedback_step2_rb_payment,
            R.id.gm_feedback_step2_rb_user, R.id.gm_feedback_step2_rb_other};
    private static final String[] CATEGORIES = {"game", "payment", "account", "other"};
    private String category;
    private TextView tvCategoryHint;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_feedback_step2, null, false);
        setTitleText(getString(R.string.feedback_title));
        setTitleRightIcoVisible(false);
        setRightTextAndVisible(getString(R.string.step) + " 2/2");
        tvCategoryHint = view.findViewById(R.id.gm_feedback_step2_tv_category_hint);
        boolean login = Config.getInstance().isLogin();
        ((TextView) view.findViewById(R.id.gm_feedback_step2_tv_account)).setText(login ? Config.getInstance().getmUser().getUid() : "");
        ((TextView) view.findViewById(R.id.gm_feedback_step2_tv_role)).setText(Config.getInstance().getUser_name() == null ? "" : Config.getInstance().getUser_name());
        for (int i = 0; i < CATEGORY_IDS.length; i++) {
            final String value = CATEGORIES[i];
            ((RadioButton) view.findViewById(CATEGORY_IDS[i])).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        category = value;
                        tvCategoryHint.setVisibility(View.GONE);
                    }
                }
            });
        }
        view.findViewById(R.id.gm_feedback_step2_tvbtn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        if (category == null) {
            tvCategoryHint.setVisibility(View.VISIBLE);
            return;
        }
        Bundle args = getArguments();
        List<File> files = new ArrayList<>();
        for (String key : new String[]{"file1", "file2"}) {
            if (StringUtils.isNoEmpty(args.getString(key))) {
                files.add(new File(args.getString(key)));
            }
        }
        baseActivity.showLoading();
        GmHttpManager.createFeedback(args.getString("title"), args.getString("description"), category, files,
                new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        baseActivity.dismissLoading();
                        ToastUtil.toast(baseActivity, getString(R.string.feedback_submit_succ));
                        pop(2);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        baseActivity.dismissLoading();
                        ToastUtil.toast(baseActivity, errorMsg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        baseActivity.dismissLoading();
                        ToastUtil.toast(baseActivity, errorMsg);
                    }
                });
    }
}
