package net.garrimex.ui.task.helper;

import android.util.SparseArray;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The task rating's options per star (1..5), [{id, value}], from the server's config. */
public enum TaskEvaluateHelper {
    INSTANCE;

    private final SparseArray<JSONArray> opinionArray = new SparseArray<>();

    public void update(JSONObject options) {
        opinionArray.clear();
        for (int star = 1; star <= 5; star++) {
            JSONArray list = JsonHelper.getJsonArray(options, String.valueOf(star));
            if (list.length() > 0) {
                opinionArray.put(star, list);
            }
        }
    }

    public SparseArray<JSONArray> getOpinionArray() {
        return opinionArray;
    }
}
