package net.garrimex.data.logic.task;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;
import net.garrimex.data.model.task.TaskEntity;
import net.garrimex.ui.task.TaskListFragment;

import org.json.JSONObject;

/** Fetches the user's tasks a page at a time. */
public class TaskListPresenter extends BasePresenter<TaskListFragment> {

    public void requestTaskList(int page) {
        JSONObject params = ResponseHelper.getLoginParams();
        JsonHelper.put(params, "page", page);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_LIST, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    mView.refreshTicketList(data.optBoolean("lastPage", true),
                            TaskEntity.listOf(JsonHelper.getJsonArray(data, "list")));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    mView.refreshTicketList(true, new java.util.ArrayList<TaskEntity>());
                }
            }
        });
    }
}
