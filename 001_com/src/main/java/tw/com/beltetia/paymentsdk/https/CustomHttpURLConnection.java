package tw.com.beltetia.paymentsdk.https;

import android.content.ContentValues;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tw.com.beltetia.paymentsdk.baseLib.Config;

// The store-payment SDK's HTTP calls to the store servers (their base from Config): a GET with optional
// query values and a JSON POST. Each returns the trimmed response body; a status other than 2xx throws.
public class CustomHttpURLConnection {
    private static final int TIMEOUT = 10000;

    public static String getByHttpURLConnection(String strUrl, ContentValues params) throws Exception {
        if (params != null) {
            Uri.Builder builder = Uri.parse(strUrl).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.getAsString(key));
            }
            strUrl = builder.build().toString();
        }
        HttpURLConnection connection = open(strUrl);
        connection.setRequestMethod("GET");
        return readBody(connection);
    }

    public static String postByHttpURLConnection(String strUrl, String json) throws Exception {
        HttpURLConnection connection = open(strUrl);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return readBody(connection);
    }

    private static HttpURLConnection open(String strUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.toStore(strUrl)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " " + connection.getURL());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buf = new byte[1024];
            for (int len; (len = in.read(buf)) != -1; ) {
                body.write(buf, 0, len);
            }
        } finally {
            connection.disconnect();
        }
        return body.toString("UTF-8").trim();
    }
}
