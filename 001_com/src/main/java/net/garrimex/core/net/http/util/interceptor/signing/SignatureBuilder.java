/*
 * Builds the signing input as follows. First come appId, nonce and timestamp as "key=value&"
 * pairs. Next comes either the formatted query for GET or the non-multipart body text for any
 * other method. Last comes a signature of the app secret joined with the timestamp. The whole
 * string is then signed once more.
 */
package net.garrimex.core.net.http.util.interceptor.signing;

import android.text.TextUtils;

import net.garrimex.common.AppConfig;
import net.garrimex.core.net.http.util.RequestBodyUtil;
import net.garrimex.core.net.http.util.cypher.CipherUtil;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request Signature Builder
 */

public abstract class SignatureBuilder {

    public static String buildSignature(Request aRequest, String nonce, long timestamp) {

        StringBuilder stringBuilder = new StringBuilder();
        appendParam(stringBuilder, "appId", AppConfig.appId);
        appendParam(stringBuilder, "nonce", nonce);
        appendParam(stringBuilder, "timestamp", String.valueOf(timestamp));

        // Every method other than GET, such as PUT or DELETE, takes the body branch.
        switch (aRequest.method().toUpperCase()) {
            case "GET":
                appendQueryParam(stringBuilder, aRequest.url().query());
                break;
            case "POST":
            default:
                appendBody(stringBuilder, aRequest);
                break;
        }

        // With timestamp 1000 the input is "appId=A&nonce=N&timestamp=1000&", then the query or
        // body, then sign(secret + "1000"), and the result is signed again.
        String signContent = CipherUtil.sign(AppConfig.appSecret + timestamp);
        String signStr = stringBuilder.toString() + signContent;
        return CipherUtil.sign(signStr);
    }

    private static void appendParam(StringBuilder builder, String key, String value) {
        builder.append(key)
                .append("=")
                .append(value)
                .append("&");
    }

    private static void appendQueryParam(StringBuilder builder, String value) {
        String formatParam = QueryFormatter.format(value);
        if (!TextUtils.isEmpty(formatParam)) {
            builder.append(formatParam).append("&");
        }
    }

    private static void appendBody(StringBuilder builder, Request request) {
        RequestBody body = request.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            // Unlike the logger, a missing content type skips the body here, and empty body text
            // adds nothing.
            if (contentType != null && !("multipart/form-data").contains(contentType.subtype())) {
                String bodyText = RequestBodyUtil.readBodyText(request);
                if (!TextUtils.isEmpty(bodyText)) {
                    builder.append("body=")
                            .append(bodyText);
                }
            }
        }
    }
}
