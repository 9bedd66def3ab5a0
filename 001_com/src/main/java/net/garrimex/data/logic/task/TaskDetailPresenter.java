package net.garrimex.data.logic.task;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.data.logic.cs.rpa.factory.MessageFactory;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.task.TaskDetailEntity;
import net.garrimex.ui.task.detail.TaskDetailFragment;

import org.json.JSONObject;

/** Loads a task and sends what the user does on it: replies, urging, resolve, rating. */
public class TaskDetailPresenter extends BasePresenter<TaskDetailFragment> {

    private JSONObject params(String taskCode) {
        JSONObject params = ResponseHelper.getLoginParams();
        JsonHelper.put(params, "taskCode", taskCode);
        return params;
    }

    public void requestTaskContent(String taskCode) {
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_DETAIL, params(taskCode), new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    mView.refreshTaskContent(new TaskDetailEntity(data),
                            MessageFactory.fromReplies(JsonHelper.getJsonArray(data, "replies")));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    mView.showEmpty();
                }
            }
        });
    }

    /** The rating as the user's message in the reply list: stars, then the chosen options and text. */
    public UserMessage buildEvaluationMessage(int score, String description, long timestamp) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < score; i++) {
            stars.append('\u2605');
        }
        UserMessage message = new UserMessage();
        message.setMsgType(205);
        message.setMessageList(String.format("%s\n%s", stars, description).trim());
        message.setEvaluateGrade(score);
        message.setTimestamp(timestamp);
        message.setSource(2);
        message.setMsgStatus(1);
        return message;
    }

    public void onUserEvaluate(String taskCode, int score, String feedbackTags, String description) {
        JSONObject params = params(taskCode);
        JsonHelper.put(params, "score", score);
        JsonHelper.put(params, "optionIds", feedbackTags);
        JsonHelper.put(params, "description", description);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_EVALUATE, params, null);
    }

    public void onUserResolve(String taskCode, boolean resolved) {
        JSONObject params = params(taskCode);
        JsonHelper.put(params, "resolved", resolved);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_RESOLVE, params, null);
    }

    public void onUserFeedback(String taskCode, boolean helpful, int count) {
        JSONObject params = params(taskCode);
        JsonHelper.put(params, "helpful", helpful);
        JsonHelper.put(params, "count", count);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_FEEDBACK, params, null);
    }

    public void onUserReply(String taskCode, final Message message) {
        JSONObject params = params(taskCode);
        JsonHelper.put(params, "message", message.getRequestParams());
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.TASK_REPLY, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    mView.refreshMessageStatus(message.getTimestamp(), true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) {
                    mView.refreshMessageStatus(message.getTimestamp(), false);
                }
            }
        });
    }
}
