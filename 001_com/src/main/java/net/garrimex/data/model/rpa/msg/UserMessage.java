package net.garrimex.data.model.rpa.msg;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.model.rpa.msg.base.RichMessage;

import org.json.JSONObject;

/** A message the user sends: its request type (3: a rating) and the parameters the server gets. */
public class UserMessage extends RichMessage {
    private int requestType = 1;
    private int evaluateGrade;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setEvaluateGrade(int evaluateGrade) {
        this.evaluateGrade = evaluateGrade;
    }

    public int getEvaluateGrade() {
        return evaluateGrade;
    }

    /** Parameters of a text message: its content, message type and request type. */
    public void setRequestParams(String content, int msgType, int requestType) {
        this.requestType = requestType;
        JSONObject params = JsonHelper.getJsonObject();
        JsonHelper.put(params, "content", content);
        JsonHelper.put(params, "msgType", msgType);
        JsonHelper.put(params, "requestType", requestType);
        setRequestParams(params);
    }
}
