package net.garrimex.data.logic.faq;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.common.AppConfig;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.ui.faq.FaqListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches the FAQ sections and their entries for the help centre's first page. */
public class FaqListPresenter extends BasePresenter<FaqListFragment> {

    public void requestFaqList() {
        JSONObject params = JsonHelper.getJsonObject();
        JsonHelper.put(params, "appId", AppConfig.appId);
        JsonHelper.put(params, "language", AppConfig.language);
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.FAQ_LIST, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    mView.refreshSections(JsonHelper.getJsonArray(data, "sections"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    mView.refreshSections(new JSONArray());
                }
            }
        });
    }
}
