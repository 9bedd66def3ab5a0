package net.garrimex.data.model.task;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** One row of the task list. */
public class TaskEntity {
    private final String taskCode;
    private final String title;
    private final String status;
    private final long createTime;
    private boolean unRead;

    public TaskEntity(JSONObject json) {
        taskCode = JsonHelper.optString(json, "taskCode");
        title = JsonHelper.optString(json, "title");
        status = JsonHelper.optString(json, "status");
        createTime = json.optLong("createTime");
        unRead = json.optBoolean("unread");
    }

    public static List<TaskEntity> listOf(JSONArray array) {
        List<TaskEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new TaskEntity(JsonHelper.getJsonObject(array, i)));
        }
        return list;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }
}
