package net.garrimex.common;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.ui.task.helper.TaskEvaluateHelper;

import org.json.JSONObject;

/**
 * Feature settings and colours from the server's init reply. {@link c} holds the same values under its short
 * names; {@link #apply} writes both.
 */
public final class FeatureConfig {

    /** Where the FAQ pages offer customer service, e.g. "1,4" (4: after an article is rated unhelpful). */
    public static String faqSupportMoment = "";

    private FeatureConfig() {}

    public static final class ColorScheme {
        public static String backgroundColor = "#1E1F26";
        public static double backgroundAlpha = 0.95;
        public static double alpha = 0.95;
        public static String textColor = "#FFFFFF";
        public static String highlightColor = "#FF9F1C";
        public static String titleColor = "#FFFFFF";
        public static String agentLinkColor = "#4FC3F7";
        public static String userLinkColor = "#FFE082";
        public static String linkColor = "#4FC3F7";
        public static String iconColor = "#FFFFFF";
        public static float fontScale = 1f;
    }

    public static final class Evaluation {
        public static int maxOptionCount = 3;
    }

    public static final class appConfig {
        public static boolean showNickname = true;
    }

    public static void apply(JSONObject data) {
        JSONObject colors = data.optJSONObject("colors");
        if (colors != null) {
            ColorScheme.backgroundColor = colors.optString("background", ColorScheme.backgroundColor);
            ColorScheme.backgroundAlpha = ColorScheme.alpha = colors.optDouble("backgroundAlpha", ColorScheme.alpha);
            ColorScheme.textColor = colors.optString("text", ColorScheme.textColor);
            ColorScheme.highlightColor = colors.optString("highlight", ColorScheme.highlightColor);
            ColorScheme.titleColor = colors.optString("title", ColorScheme.titleColor);
            ColorScheme.agentLinkColor = colors.optString("agentLink", ColorScheme.agentLinkColor);
            ColorScheme.userLinkColor = colors.optString("userLink", ColorScheme.userLinkColor);
            ColorScheme.linkColor = colors.optString("link", ColorScheme.linkColor);
            ColorScheme.iconColor = colors.optString("icon", ColorScheme.iconColor);
            ColorScheme.fontScale = (float) colors.optDouble("fontScale", ColorScheme.fontScale);
        }
        JSONObject faq = data.optJSONObject("faq");
        if (faq != null) {
            c.d.a = faq.optString("positiveFeedback", c.d.a);
            c.d.b = faq.optString("negativeFeedback", c.d.b);
            c.d.h = faq.optBoolean("enableEvaluation", c.d.h);
            c.d.j = faq.optBoolean("enableSuggestion", c.d.j);
            c.c_2.m = faq.optBoolean("enableIcon", c.c_2.m);
            c.c_2.s = faq.optString("searchPlaceholder", c.c_2.s);
            c.c_2.v = faq.optString("contactUs", c.c_2.v);
            faqSupportMoment = faq.optString("supportMoments", faqSupportMoment);
        }
        JSONObject task = data.optJSONObject("task");
        if (task != null) {
            c.d.m = task.optBoolean("enabled", c.d.m);
            c.d.c = task.optString("rateTitle", c.d.c);
            Evaluation.maxOptionCount = task.optInt("maxOptionCount", Evaluation.maxOptionCount);
            appConfig.showNickname = task.optBoolean("showNickname", appConfig.showNickname);
            TaskEvaluateHelper.INSTANCE.update(JsonHelper.getJsonObject(task, "options"));
        }
        JSONObject upload = data.optJSONObject("upload");
        if (upload != null) {
            c.e.a = upload.optBoolean("image", c.e.a);
            c.e.b = upload.optBoolean("video", c.e.b);
            c.e.c = upload.optBoolean("file", c.e.c);
            c.e.d = upload.optString("imageType", c.e.d);
            c.e.e = upload.optString("videoType", c.e.e);
        }
    }
}
