package net.garrimex.ui.task;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.ui.BaseFragment;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.SearchViewVisibilityChangeEvent;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.logic.common.MqttCallbackImpl;
import net.garrimex.data.logic.task.TaskListPresenter;
import net.garrimex.data.model.task.TaskEntity;
import net.garrimex.ui.adapter.TaskListAdapter;
import net.garrimex.utils.ListUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * @Description: To display the task list
 */
public class TaskListFragment extends BaseFragment<TaskListPresenter> {
    private RecyclerView rvList;
    private TaskListAdapter mAdapter;

    private boolean isLoading = false;
    private int currentPage = 1;

    public static TaskListFragment newInstance(Bundle args) {
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleBeforeDataPrepared(Bundle bundle) {
        EventBus.getDefault().post(new SearchViewVisibilityChangeEvent(false));
        MqttCallbackImpl.getInstance().updateHostView(this);
    }

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_ticket_list");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_rv_ticket");
    }

    @Override
    protected void initEventAndData(View view) {
        rvList = get("garrimex_rv_ticket");

        mAdapter = new TaskListAdapter();
        rvList.setAdapter(mAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.addOnScrollListener(scrollListener);

        mPresenter.requestTaskList(currentPage);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Zero-distance callbacks are ignored. For example, RecyclerView reports (0, 0) after
            // a layout pass.
            if (dx == 0 && dy == 0) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (!isLoading && layoutManager != null) {
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                // The next page is requested only when the last real item is fully visible. The
                // request is posted to avoid changing the adapter during a scroll callback.
                if (lastPos == mAdapter.getTaskList().size() - 1) {
                    rvList.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.onLoadMore();
                            // isLoading is set only inside the posted runnable. Several scroll
                            // events before it runs can therefore each post another page request.
                            isLoading = true;
                            mPresenter.requestTaskList(++currentPage);
                        }
                    });
                }
            }
        }
    };

    public void refreshTicketList(boolean isLastPageRefreshed, List<TaskEntity> taskList) {
        List<TaskEntity> realTaskList = mAdapter.getTaskList();
        // While loading, the adapter's last item is the load-more placeholder added by onLoadMore.
        // It must be removed before the new page is applied.
        if (isLoading && !ListUtil.isListEmpty(realTaskList)) {
            isLoading = false;
            realTaskList.remove(realTaskList.size() - 1);
            int lastPos = realTaskList.size();
            mAdapter.notifyItemRemoved(lastPos);
        }

        // The empty view appears only when the first page comes back empty. An empty later page
        // just leaves the existing list in place.
        if (currentPage == 1 && ListUtil.isListEmpty(taskList)) {
            View emptyView = View.inflate(getContext(), ResResolver.getLayoutId("garrimex_layout_list_empty"), null);
            emptyView.setBackground(Styles.getDrawable(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha), 0));

            ImageView ivEmpty = emptyView.findViewById(ResResolver.getViewId("garrimex_iv_empty"));
            TextView tvEmpty = emptyView.findViewById(ResResolver.getViewId("garrimex_tv_empty"));
            Styles.reRenderImageView(ivEmpty, "garrimex_svg_ic_empty");
            Styles.reRenderTextView(tvEmpty, ResResolver.getString("garrimex_no_task"));

            super.showEmpty(emptyView);
        } else {
            mAdapter.updateStatusCount(taskList);
        }

        // After the last page, the scroll listener is removed, so no further pages are requested.
        if (isLastPageRefreshed) {
            rvList.removeOnScrollListener(scrollListener);
        }
    }

    public void updateUnreadStatus(String ticketId, boolean isReset) {
        List<TaskEntity> taskList = mAdapter.getTaskList();
        for (int i = 0; i < taskList.size(); i++) {
            TaskEntity task = taskList.get(i);
            // Only the first task whose code matches is updated. Calling getTaskCode() on a task
            // with a null code would throw here.
            if (task != null && task.getTaskCode().equals(ticketId)) {
                task.setUnRead(isReset);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new UpdateTitleEvent(1, null,
                ResResolver.getString("garrimex_my_task")));
    }
}
