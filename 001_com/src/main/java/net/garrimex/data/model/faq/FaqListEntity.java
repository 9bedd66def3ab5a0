package net.garrimex.data.model.faq;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** One FAQ entry of a list. */
public class FaqListEntity {
    private final String faqMainId;
    private final String faqContentId;
    private final String faqDisplayId;
    private final String title;

    public FaqListEntity(JSONObject json) {
        faqMainId = JsonHelper.optString(json, "faqMainId");
        faqContentId = JsonHelper.optString(json, "faqContentId");
        faqDisplayId = JsonHelper.optString(json, "faqDisplayId");
        title = JsonHelper.optString(json, "title");
    }

    public static List<FaqListEntity> listOf(JSONArray array) {
        List<FaqListEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new FaqListEntity(JsonHelper.getJsonObject(array, i)));
        }
        return list;
    }

    public String getFaqMainId() {
        return faqMainId;
    }

    public String getFaqContentId() {
        return faqContentId;
    }

    public String getFaqDisplayId() {
        return faqDisplayId;
    }

    public String getTitle() {
        return title;
    }
}
