package net.garrimex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.utils.RichSlicer;
import net.garrimex.ui.adapter.wrapper.OnAdapterEventWrapper;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * The replies of a task: who wrote it and when, the rich text or the file, and its sending state (a failed one
 * is resent on a tap).
 */
public class TaskReplyListAdapter extends RecyclerView.Adapter<TaskReplyListAdapter.ReplyHolder> {
    private final Context mContext;
    private final Fragment mFragment;
    private final List<Message> mDataList = new ArrayList<>();
    private OnAdapterEventWrapper wrapper = new OnAdapterEventWrapper();

    public TaskReplyListAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    public void setOnAdapterEventWrapper(OnAdapterEventWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public List<Message> getDataList() {
        return mDataList;
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

    /** Replaces the message with the same timestamp, or adds it. */
    public void update(Message message) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getTimestamp() == message.getTimestamp()) {
                mDataList.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
        mDataList.add(message);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void update(List<Message> messages) {
        mDataList.addAll(messages);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(mContext).inflate(ResResolver.getLayoutId("garrimex_ada_task_reply"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ReplyHolder holder, int position) {
        final Message message = mDataList.get(position);
        String who = message.isAgentMessage() ? message.getNickname() : ResResolver.getString("you");
        Styles.reRenderTextView(holder.tvName, String.format("%s  %s", who, DateFormatUtil.dateFormat(message.getTimestamp(), null)),
                Styles.getColorWithAlpha(ColorScheme.textColor, 0.6));
        holder.llContent.removeAllViews();
        if (message instanceof FileMessage) {
            final FileMessage file = (FileMessage) message;
            TextView tvFile = new TextView(mContext);
            Styles.reRenderTextView(tvFile, String.format("%s (%s)", file.getFileName(), file.getFileSize()));
            tvFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.getMsgStatus() == 1) {
                        PreviewActivity.startAct(mFragment, PreviewInfo.get(file.getContent(), file.getFileName(),
                                0L, file.getMsgType() == 202));
                    }
                }
            });
            holder.llContent.addView(tvFile);
        } else {
            holder.llContent.addView(new RichSlicer(mContext).getRichTextMsg(message));
        }
        int status = message.getMsgStatus();
        String state = status == 3 ? "garrimex_send_failed" : status == 1 ? "" : "garrimex_sending";
        Styles.reRenderTextView(holder.tvStatus, state.isEmpty() ? "" : ResResolver.getString(state),
                Styles.getColor(status == 3 ? "#FF4747" : ColorScheme.textColor), !state.isEmpty(), 12);
        holder.tvStatus.setOnClickListener(status != 3 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    message.setMsgStatus(2);
                    wrapper.onRetrySendingMessage(at, message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final LinearLayout llContent;
        final TextView tvStatus;

        ReplyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(ResResolver.getViewId("garrimex_tv_name"));
            llContent = itemView.findViewById(ResResolver.getViewId("garrimex_ll_content"));
            tvStatus = itemView.findViewById(ResResolver.getViewId("garrimex_tv_status"));
        }
    }
}
