package net.garrimex.data.logic.cs;

import java.util.LinkedHashMap;
import java.util.Map;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.data.logic.cs.rpa.factory.MessageFactory;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.step.RPAStep;
import net.garrimex.ui.cs.ConversationFragment;
import net.garrimex.utils.ToastUtil;

import org.json.JSONObject;

/** The conversation with the help centre: each request answers with the new messages and the next step. */
public class ConversationPresenter extends BasePresenter<ConversationFragment> {
    private final Map<String, Message> known = new LinkedHashMap<>();

    public void loadMessages() {
        post(ApiEndpoints.CS_MESSAGES, ResponseHelper.getLoginParams());
    }

    public void send(Message message) {
        JSONObject params = ResponseHelper.getLoginParams();
        JsonHelper.put(params, "message", message.getRequestParams());
        post(ApiEndpoints.CS_SEND, params);
    }

    /** A rating (request type 3): its parameters {starIndex, elseMsg, chooseList, userId}. */
    public void evaluate(Message message) {
        post(ApiEndpoints.CS_EVALUATE, message.getRequestParams());
    }

    public void skip() {
        post(ApiEndpoints.CS_SKIP, ResponseHelper.getLoginParams());
    }

    private void post(String url, JSONObject params) {
        GarriMexRequest.getInstance().requestPostByJson(url, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    JSONObject step = data.optJSONObject("step");
                    mView.refreshMessages(MessageFactory.fromChat(JsonHelper.getJsonArray(data, "messages"), known),
                            step == null ? null : new RPAStep(step));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached() && mView.getContext() != null) {
                    ToastUtil.INSTANCE.makeRawToast(mView.getContext(), message);
                }
            }
        });
    }
}
