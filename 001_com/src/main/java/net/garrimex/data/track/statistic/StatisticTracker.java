package net.garrimex.data.track.statistic;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;

import org.json.JSONObject;

/** FAQ statistics: 152 marked helpful, 153 marked unhelpful, 154 a suggestion. */
public final class StatisticTracker {
    private static final StatisticTracker INSTANCE = new StatisticTracker();

    public static StatisticTracker getInstance() {
        return INSTANCE;
    }

    public void markedHelpful(String mainId, String contentId, String title) {
        send(152, mainId, contentId, title, null);
    }

    public void markedUnhelpful(String mainId, String contentId, String title) {
        send(153, mainId, contentId, title, null);
    }

    public void submitSuggestion(String mainId, String contentId, String title, String feedback) {
        send(154, mainId, contentId, title, feedback);
    }

    private void send(int statsType, String mainId, String contentId, String title, String feedback) {
        JSONObject params = ResponseHelper.getLoginParams();
        JsonHelper.put(params, "statsType", statsType);
        JsonHelper.put(params, "mainId", mainId);
        JsonHelper.put(params, "contentId", contentId);
        JsonHelper.put(params, "title", title);
        if (feedback != null) {
            JsonHelper.put(params, "feedback", feedback);
        }
        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.FAQ_STATS, params, null);
    }
}
