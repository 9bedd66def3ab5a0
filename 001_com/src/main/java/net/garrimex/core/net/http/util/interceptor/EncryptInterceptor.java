/*
 * Encrypts the body of outgoing POST requests unless the URL is on a fixed exclusion list or
 * encryption is switched off in the app config. The original body bytes go through the cipher and
 * are re-sent as a new POST body with the object-stream media type. Other methods, and excluded
 * URLs, pass through unchanged.
 */
package net.garrimex.core.net.http.util.interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.common.AppConfig;
import net.garrimex.core.net.http.config.HttpConfig;
import net.garrimex.core.net.http.util.RequestBodyUtil;
import net.garrimex.core.net.http.util.cypher.CipherUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EncryptInterceptor implements Interceptor {

    private boolean isExcludedUrl(String aUrl) {
        final List<String> aUrlList = Arrays.asList(
                ApiEndpoints.SDK_INIT,
                ApiEndpoints.USER_LOGIN,
                ApiEndpoints.FAQ_LIST,
                ApiEndpoints.ACTION_LOG,
                ApiEndpoints.PLAIN_BODY_URL
        );
        // The whole trimmed URL must equal an entry, so adding a query string or using another
        // host makes it miss.
        return aUrlList.contains(aUrl.trim());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isExcludedUrl(request.url().toString())) {
            return chain.proceed(request);
        }

        if (!AppConfig.encryptionDisabled && "POST".equals(request.method())) {
            byte[] encryptBody = CipherUtil.encrypt(RequestBodyUtil.readBodyBytes(request));
            RequestBody body = RequestBody.create(HttpConfig.MEDIA_OBJECT_STREAM, encryptBody);
            return chain.proceed(request.newBuilder().post(body).build());
        }
        return chain.proceed(request);
    }
}
