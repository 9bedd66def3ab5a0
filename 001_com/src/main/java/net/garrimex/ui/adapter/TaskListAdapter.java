/*
 * Shows task entries in a RecyclerView list, where a null entry in the list marks a "loading more"
 * row at that position. getItemViewType maps null entries to the loading type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only task rows. updateStatusCount
 * appends a page of tasks and redraws everything, while onLoadMore appends a null entry and
 * notifies just that one insertion. Tapping a task row posts a page-hopping event carrying the
 * task code, clears the task's unread flag and rebinds that row.
 */
package net.garrimex.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.model.task.TaskEntity;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Called for every bound task row and for every new loading holder, so each view gets its own
     * drawable built from the scheme's background color and alpha.
     */
    private static Drawable getBackgroundDrawable() {
        return Styles.getDrawable(
                Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha),
                0
        );
    }

    /**
     * getItemViewType returns one of these two codes; onCreateViewHolder treats any code other
     * than VIEW_TYPE_ITEM as a loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Public and also returned by getTaskList, so outside code can change it without any notify
     * call from this class.
     */
    public List<TaskEntity> mTaskList = new ArrayList<>();

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(ResResolver.getLayoutId("garrimex_ada_task_list"), parent, false);
            return new TaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(ResResolver.getLayoutId("garrimex_ada_loading_more"), parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading marker added by onLoadMore; the list null check matters
        // only if the public field has been set to null.
        if (mTaskList != null && mTaskList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TaskViewHolder) {
            populateItemRows((TaskViewHolder) viewHolder, position);
        } else if (viewHolder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks for a position in it.
        return mTaskList == null ? 0 : mTaskList.size();
    }

    private void populateItemRows(TaskViewHolder holder, final int position) {
        final TaskEntity taskEntity = mTaskList.get(position);
        // Null entries bound as task rows are left untouched.
        if (taskEntity != null) {
            // A new red dot drawable is made on each bind, and its visibility follows the unread
            // flag, so a recycled row never keeps an old row's dot state.
            holder.vUnreadStatus.setBackground(Styles.getDrawable(
                    Color.parseColor("#FF4747"), 999
            ));
            holder.vUnreadStatus.setVisibility(taskEntity.isUnRead() ? View.VISIBLE : View.GONE);

            Styles.reRenderTextView(holder.tvName, taskEntity.getTitle());
            String time = DateFormatUtil.dateFormat(taskEntity.getCreateTime(), null);
            Styles.reRenderTextView(holder.tvTime, time,
                    Styles.getColor(ColorScheme.textColor), true, 13
            );
            Styles.reRenderTextView(holder.tvStatus, taskEntity.getStatus());
            // The background is reset on every bind because holders are reused across positions.
            holder.itemView.setBackground(getBackgroundDrawable());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click posts event code 1010 with the task code under "task_code", then
                    // clears unread and rebinds only this position, which hides the dot; position
                    // is the value captured when the row was bound.
                    Bundle bds = new Bundle();
                    bds.putString("task_code", taskEntity.getTaskCode());
                    EventBus.getDefault().post(new PageHoppingEvent(1010, bds));
                    taskEntity.setUnRead(false);
                    notifyItemChanged(position);
                }
            });
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    public List<TaskEntity> getTaskList() {
        return mTaskList;
    }

    private static class TaskViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        View vUnreadStatus;
        TextView tvName, tvTime, tvStatus;

        public TaskViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            vUnreadStatus = itemView.findViewById(ResResolver.getViewId("garrimex_v_unread_status"));
            tvName = itemView.findViewById(ResResolver.getViewId("garrimex_tv_name"));
            tvTime = itemView.findViewById(ResResolver.getViewId("garrimex_tv_time"));
            tvStatus = itemView.findViewById(ResResolver.getViewId("garrimex_tv_status"));
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            itemView.setBackground(getBackgroundDrawable());
            progressBar = itemView.findViewById(ResResolver.getViewId("garrimex_progress_bar"));
        }
    }

    /**
     * Appends to the end, after any loading null already there, and redraws every row; an empty
     * list just causes a full refresh.
     */
    public void updateStatusCount(List<TaskEntity> taskEntityList) {
        mTaskList.addAll(taskEntityList);
        notifyDataSetChanged();
    }

    /**
     * With 20 tasks, null goes to index 20, notifyItemInserted(20) runs, and getItemViewType(20)
     * then returns VIEW_TYPE_LOADING.
     */
    public void onLoadMore() {
        mTaskList.add(null);
        notifyItemInserted(mTaskList.size() - 1);
    }

}
