package net.garrimex.data.model.faq;

import java.util.List;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONObject;

/** One FAQ article: its ids, title, HTML, attached form and related articles. */
public class FaqContentEntity {
    private final String faqMainId;
    private final String faqContentId;
    private final String faqTitle;
    private final String faqContent;
    private final String formTitle;
    private final String formUrl;
    private final long lastUpdateTime;
    private final List<FaqListEntity> recommendedList;

    public FaqContentEntity(JSONObject json) {
        faqMainId = JsonHelper.optString(json, "faqMainId");
        faqContentId = JsonHelper.optString(json, "faqContentId");
        faqTitle = JsonHelper.optString(json, "faqTitle");
        faqContent = JsonHelper.optString(json, "faqContent");
        formTitle = JsonHelper.optString(json, "formTitle");
        formUrl = JsonHelper.optString(json, "formUrl");
        lastUpdateTime = json.optLong("lastUpdateTime");
        recommendedList = FaqListEntity.listOf(JsonHelper.getJsonArray(json, "recommended"));
    }

    public String getFaqMainId() {
        return faqMainId;
    }

    public String getFaqContentId() {
        return faqContentId;
    }

    public String getFaqTitle() {
        return faqTitle;
    }

    public String getFaqContent() {
        return faqContent;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<FaqListEntity> getRecommendedList() {
        return recommendedList;
    }
}
