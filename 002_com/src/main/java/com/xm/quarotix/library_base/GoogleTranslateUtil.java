package com.xm.quarotix.library_base;

import android.content.Context;

import com.xm.quarotix.library_base.http.methods.HttpGet;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Machine translation over the translate service's "translate_a/single" GET. Its address is the setting
 * translate_host in assets/quarotix.properties (the Application calls init). Blocking: call it off the UI
 * thread. Answers the joined translation, or "" on failure.
 */
public class GoogleTranslateUtil {
    private static GoogleTranslateUtil instance;
    private static String host = "";

    public static void init(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("quarotix.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        host = settings.getProperty("translate_host", "").trim();
    }

    public static synchronized GoogleTranslateUtil getInstance() {
        if (instance == null) {
            instance = new GoogleTranslateUtil();
        }
        return instance;
    }

    public String query(String client, String text, String srcLang, String dstLang) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client", client);
        params.put("sl", srcLang);
        params.put("tl", dstLang);
        params.put("dt", "t");
        params.put("q", text);
        String body = new HttpGet(host + "/translate_a/single", params).execute();
        if (body == null) {
            return "";
        }
        try {
            JSONArray pieces = new JSONArray(body).getJSONArray(0);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < pieces.length(); i++) {
                out.append(pieces.getJSONArray(i).optString(0));
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
