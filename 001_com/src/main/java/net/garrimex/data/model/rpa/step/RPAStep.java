package net.garrimex.data.model.rpa.step;

import android.util.SparseArray;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** A step of a conversation flow; the rating step holds the options per star and its rules. */
public class RPAStep {
    private final SparseArray<JSONArray> opinionArray = new SparseArray<>();
    private final int maxOptionCount;
    private final boolean optionRequired;
    private final boolean skipEvaluation;

    public RPAStep(JSONObject json) {
        JSONObject options = JsonHelper.getJsonObject(json, "options");
        for (int star = 1; star <= 5; star++) {
            if (options.has(String.valueOf(star))) {
                opinionArray.put(star, JsonHelper.getJsonArray(options, String.valueOf(star)));
            }
        }
        maxOptionCount = json.optInt("maxOptionCount", 3);
        optionRequired = json.optBoolean("optionRequired");
        skipEvaluation = json.optBoolean("skipEvaluation");
    }

    public SparseArray<JSONArray> getOpinionArray() {
        return opinionArray;
    }

    public int getMaxOptionCount() {
        return maxOptionCount;
    }

    public boolean isOptionRequired() {
        return optionRequired;
    }

    public boolean isSkipEvaluation() {
        return skipEvaluation;
    }
}
