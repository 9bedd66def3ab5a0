package com.global.sdk.ui.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.FeedbackListInfo;
import com.global.sdk.ui.login.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback (/api/feedback/list), newest first, or the empty view; a row opens its detail.
 */
public class MyFeedbackFragment extends BaseTitleFragment {
    private final List<FeedbackListInfo.FeedbackBean> feedbacks = new ArrayList<>();
    private ListView lvFeedbacks;
    private View llEmpty;
    private BaseAdapter adapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_my_feedback, null, false);
        setTitleText(getString(R.string.feedback_my_feedback_title));
        setTitleRightIcoVisible(false);
        lvFeedbacks = view.findViewById(R.id.gm_my_feedback_lv_feedbacks);
        llEmpty = view.findViewById(R.id.gm_my_feedback_ll_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return feedbacks.size();
            }

            @Override
            public Object getItem(int position) {
                return feedbacks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_feedback, parent, false);
                }
                FeedbackListInfo.FeedbackBean bean = feedbacks.get(position);
                ((TextView) convertView.findViewById(R.id.item_my_feedback_tv_title)).setText(bean.getTitle());
                ((TextView) convertView.findViewById(R.id.item_my_feedback_tv_id)).setText("#" + bean.getId());
                ((TextView) convertView.findViewById(R.id.item_my_feedback_tv_time)).setText(bean.getCreate_time());
                return convertView;
            }
        };
        lvFeedbacks.setAdapter(adapter);
        lvFeedbacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle arg = new Bundle();
                arg.putString("feedbackId", feedbacks.get(position).getId());
                redirectFragment(new FeedbackDetailFragment(), arg);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    private void load() {
        GmHttpManager.getUserFeedbackList(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                FeedbackListInfo info = (FeedbackListInfo) obj;
                feedbacks.clear();
                if (info.getData() != null) {
                    feedbacks.addAll(info.getData());
                }
                adapter.notifyDataSetChanged();
                llEmpty.setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
                lvFeedbacks.setVisibility(feedbacks.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}
