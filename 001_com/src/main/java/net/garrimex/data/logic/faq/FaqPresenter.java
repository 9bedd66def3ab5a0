package net.garrimex.data.logic.faq;

import java.util.HashMap;
import java.util.Map;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.data.localize.data.FaqHelper;
import net.garrimex.data.model.faq.FaqContentEntity;
import net.garrimex.data.track.event.ActionTracker;
import net.garrimex.ui.faq.BaseFaqFragment;

import org.json.JSONObject;

/** Fetches FAQ articles for an FAQ screen. */
public class FaqPresenter extends BasePresenter<BaseFaqFragment<?>> {

    public void goFetchQuestionContent(String sectionId, String faqId, final String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("sectionId", sectionId == null ? "" : sectionId);
        params.put("faqMainId", faqId == null ? "" : faqId);
        params.put("keywords", keywords == null ? "" : keywords);
        GarriMexRequest.getInstance().requestGet(ApiEndpoints.FAQ_CONTENT, params, new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isViewAttached()) {
                    mView.refreshQuestionContent(new FaqContentEntity(data), keywords, keywords);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    mView.refreshQuestionContent(null, keywords, keywords);
                }
            }
        });
    }

    /** The article was opened from a notification (intent mode 4): report it. */
    public void prepareFAQNotification() {
        ActionTracker.INSTANCE.log(204);
    }

    /** The rating footer shows until this version of the article is rated. */
    public boolean shouldShowQuestionFooter(String faqMainId, long lastUpdateTime) {
        return !FaqHelper.INSTANCE.isEvaluated(faqMainId, lastUpdateTime);
    }
}
