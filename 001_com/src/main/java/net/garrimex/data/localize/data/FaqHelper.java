package net.garrimex.data.localize.data;

import net.garrimex.utils.SpUtil;

/** Remembers which version (update time) of each FAQ the user has rated. */
public enum FaqHelper {
    INSTANCE;

    private static String key(String faqMainId) {
        return "garrimex_faq_evaluated_" + faqMainId;
    }

    public void afterFaqEvaluated(String faqMainId, long lastUpdateTime) {
        SpUtil.getInstance().put(key(faqMainId), String.valueOf(lastUpdateTime));
    }

    public boolean isEvaluated(String faqMainId, long lastUpdateTime) {
        return String.valueOf(lastUpdateTime).equals(SpUtil.getInstance().getString(key(faqMainId)));
    }
}
