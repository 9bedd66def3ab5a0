package net.garrimex.common;

/**
 * Help-centre server URLs, built from the domain in the settings file. The open URLs (SDK_INIT, USER_LOGIN,
 * FAQ_LIST, ACTION_LOG) are neither signed nor encrypted; PLAIN_BODY_URL (multipart upload) is signed but not
 * encrypted.
 */
public final class ApiEndpoints {
    /** SDK init: the app's feature config. */
    public static String SDK_INIT;
    /** User login: the access token. */
    public static String USER_LOGIN;
    /** FAQ list. */
    public static String FAQ_LIST;
    /** Action log. */
    public static String ACTION_LOG;
    /** File upload. */
    public static String PLAIN_BODY_URL;
    public static String FAQ_CONTENT;
    public static String FAQ_FORM_CLICK;
    public static String FAQ_STATS;
    public static String TASK_LIST;
    public static String TASK_DETAIL;
    public static String TASK_REPLY;
    public static String TASK_EVALUATE;
    public static String TASK_RESOLVE;
    public static String TASK_FEEDBACK;
    public static String CS_MESSAGES;
    public static String CS_SEND;
    public static String CS_EVALUATE;
    public static String CS_SKIP;

    private ApiEndpoints() {}

    public static void init(String domain) {
        String api = domain + "/garrimex/api";
        SDK_INIT = api + "/sdk/init";
        USER_LOGIN = api + "/sdk/login";
        FAQ_LIST = api + "/faq/list";
        ACTION_LOG = api + "/track/action";
        PLAIN_BODY_URL = api + "/upload";
        FAQ_CONTENT = api + "/faq/content";
        FAQ_FORM_CLICK = api + "/faq/form/click";
        FAQ_STATS = api + "/faq/stats";
        TASK_LIST = api + "/task/list";
        TASK_DETAIL = api + "/task/detail";
        TASK_REPLY = api + "/task/reply";
        TASK_EVALUATE = api + "/task/evaluate";
        TASK_RESOLVE = api + "/task/resolve";
        TASK_FEEDBACK = api + "/task/feedback";
        CS_MESSAGES = api + "/cs/messages";
        CS_SEND = api + "/cs/send";
        CS_EVALUATE = api + "/cs/evaluate";
        CS_SKIP = api + "/cs/skip";
    }
}
