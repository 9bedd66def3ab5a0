package net.garrimex.common;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.ui.task.helper.TaskEvaluateHelper;

import org.json.JSONObject;

/** Feature settings and colours from the server's init reply, written by {@link #apply}. */
public final class FeatureConfig {

    /** Where the FAQ pages offer customer service, e.g. "1,4" (4: after an article is rated unhelpful). */
    public static String faqSupportMoment = "";

    private FeatureConfig() {}

    public static final class ColorScheme {
        public static String backgroundColor = "#1E1F26";
        public static double backgroundAlpha = 0.95;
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

    /** FAQ pages: title icons, texts of the search box, contact-us button and rating replies, rating switches. */
    public static final class Faq {
        public static boolean showIcons = true;
        public static String searchPlaceholder = "";
        public static String contactUsText = "";
        public static String positiveFeedbackText = "";
        public static String negativeFeedbackText = "";
        public static boolean evaluationEnabled;
        public static boolean suggestionEnabled;
    }

    /** Task centre: whether it is offered, and the title of its rating screen. */
    public static final class Task {
        public static boolean enabled;
        public static String rateTitle = "";
    }

    /** Uploads: which kinds may be attached, and the attachment type codes of images and videos. */
    public static final class Upload {
        public static boolean images;
        public static boolean videos;
        public static boolean files;
        public static String imageType = "1";
        public static String videoType = "2";
    }

    public static void apply(JSONObject data) {
        JSONObject colors = data.optJSONObject("colors");
        if (colors != null) {
            ColorScheme.backgroundColor = colors.optString("background", ColorScheme.backgroundColor);
            ColorScheme.backgroundAlpha = colors.optDouble("backgroundAlpha", ColorScheme.backgroundAlpha);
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
            Faq.positiveFeedbackText = faq.optString("positiveFeedback", Faq.positiveFeedbackText);
            Faq.negativeFeedbackText = faq.optString("negativeFeedback", Faq.negativeFeedbackText);
            Faq.evaluationEnabled = faq.optBoolean("enableEvaluation", Faq.evaluationEnabled);
            Faq.suggestionEnabled = faq.optBoolean("enableSuggestion", Faq.suggestionEnabled);
            Faq.showIcons = faq.optBoolean("enableIcon", Faq.showIcons);
            Faq.searchPlaceholder = faq.optString("searchPlaceholder", Faq.searchPlaceholder);
            Faq.contactUsText = faq.optString("contactUs", Faq.contactUsText);
            faqSupportMoment = faq.optString("supportMoments", faqSupportMoment);
        }
        JSONObject task = data.optJSONObject("task");
        if (task != null) {
            Task.enabled = task.optBoolean("enabled", Task.enabled);
            Task.rateTitle = task.optString("rateTitle", Task.rateTitle);
            Evaluation.maxOptionCount = task.optInt("maxOptionCount", Evaluation.maxOptionCount);
            appConfig.showNickname = task.optBoolean("showNickname", appConfig.showNickname);
            TaskEvaluateHelper.INSTANCE.update(JsonHelper.getJsonObject(task, "options"));
        }
        JSONObject upload = data.optJSONObject("upload");
        if (upload != null) {
            Upload.images = upload.optBoolean("image", Upload.images);
            Upload.videos = upload.optBoolean("video", Upload.videos);
            Upload.files = upload.optBoolean("file", Upload.files);
            Upload.imageType = upload.optString("imageType", Upload.imageType);
            Upload.videoType = upload.optString("videoType", Upload.videoType);
        }
    }
}
