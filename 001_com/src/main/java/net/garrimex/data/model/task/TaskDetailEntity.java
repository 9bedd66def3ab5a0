package net.garrimex.data.model.task;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** A task's details: its steps and state, urging counts, text and whether it is finished, resolved, rated. */
public class TaskDetailEntity {
    private final JSONObject json;
    private final List<String> statusList = new ArrayList<>();

    public TaskDetailEntity(JSONObject json) {
        this.json = json;
        JSONArray steps = JsonHelper.getJsonArray(json, "statusList");
        for (int i = 0; i < steps.length(); i++) {
            statusList.add(steps.optString(i));
        }
    }

    public long getStayTime() {
        return json.optLong("stayTime");
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public String getStatus() {
        return JsonHelper.optString(json, "status");
    }

    public boolean isShowFeedback() {
        return json.optBoolean("showFeedback");
    }

    public boolean isViolationSla() {
        return json.optBoolean("violationSla");
    }

    public int getBadFeedbackNum() {
        return json.optInt("badFeedbackNum");
    }

    public int getGoodFeedbackNum() {
        return json.optInt("goodFeedbackNum");
    }

    public long getCreateTime() {
        return json.optLong("createTime");
    }

    public String getContent() {
        return JsonHelper.optString(json, "content");
    }

    public boolean isTaskFinished() {
        return json.optBoolean("taskFinished");
    }

    public boolean isResolve() {
        return json.optBoolean("resolve");
    }

    public boolean isEvaluate() {
        return json.optBoolean("evaluate");
    }
}
