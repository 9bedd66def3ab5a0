/*
 * Logs each request and response after the call has gone through the rest of the chain, skipping
 * paths that end in a static-file extension. A non-multipart POST body is read back and decrypted;
 * if the decrypted text parses as neither a JSON object nor a JSON array, the raw bytes are logged
 * instead. Header values are collected into a JSON object with the authentication value masked.
 * Any exception while logging is printed and swallowed, so the response is always returned.
 */
package net.garrimex.core.net.http.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.garrimex.core.net.http.util.RequestBodyUtil;
import net.garrimex.core.net.http.util.cypher.CipherUtil;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.utils.GarriMexLog;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class LogInterceptor implements Interceptor {

    private String buildLogPath(HttpUrl aUrl) {
        String baseUrl = aUrl.scheme() + "://" + aUrl.host();
        String endPointUrl = aUrl.toString().replace(baseUrl, "");
        return endPointUrl.contains("?")
                ? (" " + endPointUrl.substring(0, endPointUrl.indexOf("?")))
                : (isIgnoredPath(endPointUrl) ? "" : endPointUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The call is made before any logging, so a logging failure cannot stop the request.
        final Response response = chain.proceed(request);
        try {
            final String logPath = buildLogPath(request.url());

            if (TextUtils.isEmpty(logPath)
                    || isIgnoredPath(logPath)) {
                return response;
            }

            String requestBody = "";
            if (("POST").equals(request.method()) && request.body() != null) {
                MediaType contentType = request.body().contentType();
                // A missing content type is treated like multipart, so that body is never read.
                boolean multipart = (contentType == null) || ("multipart/form-data").contains(contentType.subtype());
                if (!multipart) {
                    byte[] requestBytes = RequestBodyUtil.readBodyBytes(request);
                    String requestEncryptString = CipherUtil.decryptToString(requestBytes);
                    requestBody = JsonHelper.getJsonObject(requestEncryptString).length() == 0 &&
                            JsonHelper.getJsonArray(requestEncryptString).length() == 0
                            ? new String(requestBytes)
                            : requestEncryptString;
                }
            }
            String responseBody = RequestBodyUtil.readBodyString(response);
            String logTitle = String.format("%s %s",
                    buildStatusEmoji(request, response),
                    request.url());
            JSONObject headers = JsonHelper.getJsonObject();
            for (int index = 0; index < request.headers().names().size(); index++) {
                String name = request.headers().name(index);
                // keep the bearer token out of the log
                String value = "authentication".equalsIgnoreCase(name) ? "***" : request.header(name);
                JsonHelper.put(headers, name, value);
            }
            GarriMexLog.json(logTitle, requestBody, headers.toString(), responseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private boolean isIgnoredPath(String anExtentPath) {
        final List<String> ignoredPaths = Arrays.asList();
        String path = anExtentPath.trim();
        for (String ignoredPath : ignoredPaths) {
            if (ignoredPath.contains(path)) {
                return true;
            }
        }
        // The list is empty, so the extension pattern alone decides: "/img/a.png" is ignored and
        // "/api/x" is not.
        return Pattern.compile(".*\\.(json|aiml|ini|jpg|jpeg|png|mp4)$").matcher(path).matches();
    }

    /**
     * Three markers in order: response encrypted, request encrypted, response OK. Each shows one
     * symbol when true and another when false.
     */
    private String buildStatusEmoji(Request request, Response response){
        return String.format("%s%s%s",
                RequestBodyUtil.isEncryptedResponse(response) ? "\uD83D\uDE80" : "\u2757",
                RequestBodyUtil.isEncryptedRequest(request) ? "\uD83D\uDE80" : "\u2757",
                RequestBodyUtil.isOkResponse(response) ? "\uD83D\uDE80" : "\u2757");
    }
}
