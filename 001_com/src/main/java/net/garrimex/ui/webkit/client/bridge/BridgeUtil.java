/*
 * Prepares data for the FAQ web page. getFAQContentData gathers display texts into a "locale"
 * object and app, user and feature settings into a "config" object, and returns both wrapped as
 * {"locale":…, "config":…}. saveToLocalStorage builds base authentication and version fields, adds
 * the caller's data, and stores the result in the page's localStorage by running a script in the
 * WebView.
 */
package net.garrimex.ui.webkit.client.bridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Iterator;

import net.garrimex.common.AppConfig;
import net.garrimex.common.CommonState;
import net.garrimex.common.FeatureConfig;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.utils.ResResolver;

import org.json.JSONObject;

public class BridgeUtil {

    /**
     * Reads static app and user state at the time of the call. From the bundle only
     * "faq_support_moment" is used: a null bundle leaves out the faqEntrances key, while a bundle
     * that lacks the key gives an empty string.
     */
    public static JSONObject getFAQContentData(Bundle bundle) {
        // language data
        JSONObject data = JsonHelper.getJsonObject();
        // The first four texts come from FeatureConfig; the rest are looked up in string resources
        // by name.
        JsonHelper.put(data, "garrimex_positive_feedback", FeatureConfig.Faq.positiveFeedbackText);
        JsonHelper.put(data, "garrimex_negative_feedback", FeatureConfig.Faq.negativeFeedbackText);
        JsonHelper.put(data, "garrimex_contact_us", FeatureConfig.Faq.contactUsText);
        JsonHelper.put(data, "garrimex_search_placeholder", FeatureConfig.Faq.searchPlaceholder);
        JsonHelper.put(data, "garrimex_yes", ResResolver.getString("garrimex_yes"));
        JsonHelper.put(data, "garrimex_no", ResResolver.getString("garrimex_no"));
        JsonHelper.put(data, "garrimex_faq_search_empty", ResResolver.getString("garrimex_faq_search_empty"));
        JsonHelper.put(data, "garrimex_faq_feedback_suggest", ResResolver.getString("garrimex_faq_feedback_suggest"));
        JsonHelper.put(data, "garrimex_faq_feedback", ResResolver.getString("garrimex_faq_feedback"));
        JsonHelper.put(data, "garrimex_enter_content", ResResolver.getString("garrimex_enter_content"));
        JsonHelper.put(data, "garrimex_related_articles", ResResolver.getString("garrimex_related_articles"));
        JsonHelper.put(data, "garrimex_helpful_article", ResResolver.getString("garrimex_helpful_article"));
        JsonHelper.put(data, "garrimex_more_help", ResResolver.getString("garrimex_more_help"));

        // config data
        JSONObject config = JsonHelper.getJsonObject();
        JsonHelper.put(config, "appId", AppConfig.appId);
        JsonHelper.put(config, "language", AppConfig.language);
        JsonHelper.put(config, "userId", CommonState.userId);
        JsonHelper.put(config, "username", CommonState.userName);
        JsonHelper.put(config, "enableFaqEvaluation", FeatureConfig.Faq.evaluationEnabled);
        JsonHelper.put(config, "enableFaqSuggestion", FeatureConfig.Faq.suggestionEnabled);
        JsonHelper.put(config, "enableFaqIcon", FeatureConfig.Faq.showIcons);
        if (bundle != null) {
            JsonHelper.put(config, "faqEntrances", bundle.getString("faq_support_moment", ""));
        }
        // A single flag that is true when the ticket tracker reports either an unread message or
        // an active ticket.
        JsonHelper.put(config, "ticketActiveOrUnread", TicketStatusTracker.hasUnreadMsg || TicketStatusTracker.isTicketActive);

        JSONObject jsonObject = JsonHelper.getJsonObject();
        JsonHelper.put(jsonObject, "locale", data);
        JsonHelper.put(jsonObject, "config", config);
        return jsonObject;
    }
    
    /**
     * Merges the given data over the base fields and writes the result to the page's localStorage
     * as 'GarriMexSDKStorage'. Keys in data overwrite base keys with the same name.
     */
    public static void saveToLocalStorage(WebView webView, JSONObject data) {
        // Without an access token this object stays empty but is still stored, so the page sees
        // "authentication":{}. With a token it carries "Bearer " plus the token and a fixed
        // "X-AV".
        JSONObject authenticationData = JsonHelper.getJsonObject();
        if (!TextUtils.isEmpty(CommonState.accessToken)) {
            JsonHelper.put(authenticationData, "authentication", String.format("Bearer %s", CommonState.accessToken));
            JsonHelper.put(authenticationData, "X-AV", "1.0");
        }
        JSONObject storageData = JsonHelper.getJsonObject();
        JsonHelper.put(storageData, "authentication", authenticationData);
        JsonHelper.put(storageData, "sdkVersion", "5.5.7");
        JsonHelper.put(storageData, "noe", AppConfig.encryptionDisabled);
        // With null data only the base fields are stored. Values copied with opt keep nested
        // objects as JSON rather than turning them into strings.
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JsonHelper.put(storageData, key, data.opt(key));
            }
        }
        // The object's JSON text is spliced into the script as an object literal, and
        // JSON.stringify turns it back into a string, since localStorage holds only strings. The
        // result callback is null, so the outcome is not reported; WebView calls like this one
        // belong on the UI thread.
        webView.evaluateJavascript("window.localStorage.setItem('GarriMexSDKStorage', JSON.stringify(" + storageData + "));", null);
    }
}
