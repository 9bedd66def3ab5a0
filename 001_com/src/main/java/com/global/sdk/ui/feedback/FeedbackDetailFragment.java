package com.global.sdk.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.FeedbackDetailInfo;
import com.global.sdk.ui.login.BaseTitleFragment;

/**
 * One feedback (argument feedbackId, /api/feedback/detail): title, category, time and its messages, each with
 * its attachments and the player's or support's mark; reply
 * opens FeedbackReplyDialog, after whose reply the messages load again. Picker results go on to the dialog.
 */
public class FeedbackDetailFragment extends BaseTitleFragment {
    private String feedbackId;
    private TextView tvTitle;
    private TextView tvCategory;
    private TextView tvTime;
    private LinearLayout llMessages;
    private FeedbackReplyDialog replyDialog;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_feedback_detail, null, false);
        setTitleText(getString(R.string.feedback_detail));
        setTitleRightIcoVisible(false);
        feedbackId = getArguments() == null ? null : getArguments().getString("feedbackId");
        tvTitle = view.findViewById(R.id.gm_feedback_detail_tv_title);
        tvCategory = view.findViewById(R.id.gm_feedback_detail_tv_category);
        tvTime = view.findViewById(R.id.gm_feedback_detail_tv_time);
        llMessages = view.findViewById(R.id.feedback_detail_ll_messages);
        view.findViewById(R.id.gm_feedback_detail_llbtn_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog = new FeedbackReplyDialog(getActivity(), feedbackId);
                replyDialog.setOnReplyListener(new FeedbackReplyDialog.OnReplyListener() {
                    @Override
                    public void onReplySuccess() {
                        load();
                    }
                });
                replyDialog.show();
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
        GmHttpManager.getFeedbackDetail(feedbackId, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                FeedbackDetailInfo.DataBean data = ((FeedbackDetailInfo) obj).getData();
                if (data == null || getContext() == null) {
                    return;
                }
                tvTitle.setText(data.getTitle());
                tvCategory.setText(data.getCategory());
                tvTime.setText(data.getCreate_time());
                llMessages.removeAllViews();
                if (data.getMessages() == null) {
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (FeedbackDetailInfo.MessageBean message : data.getMessages()) {
                    View row = inflater.inflate(R.layout.item_feedback_detail_message, llMessages, false);
                    ((TextView) row.findViewById(R.id.item_feedback_detail_message_tv_name)).setText(message.getName());
                    ((TextView) row.findViewById(R.id.item_feedback_detail_message_tv_message)).setText(message.getContent());
                    ((TextView) row.findViewById(R.id.item_feedback_detail_message_tv_time)).setText(message.getCreate_time());
                    boolean service = "service".equals(message.getSender());
                    row.findViewById(R.id.item_feedback_detail_message_iv_ico_self).setVisibility(service ? View.GONE : View.VISIBLE);
                    row.findViewById(R.id.item_feedback_detail_message_iv_ico_service).setVisibility(service ? View.VISIBLE : View.GONE);
                    LinearLayout photos = row.findViewById(R.id.item_feedback_detail_message_ll_photos);
                    if (message.getFiles() != null) {
                        for (String file : message.getFiles()) {
                            // read-only slots, shown as the feedback's own: a video (by its file type) gets the play mark
                            UploadPhotoView photo = new UploadPhotoView(getContext());
                            photo.setActivity(getActivity());
                            String type = photo.getMimeType(file);
                            photo.setImageUrl(file, type != null && type.startsWith("video/") ? 1 : 0, file);
                            photo.enableEdit(false);
                            photos.addView(photo);
                        }
                    }
                    llMessages.addView(row);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
