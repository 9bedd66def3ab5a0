/*
 * Signs requests by adding a signature-version header, a random nonce, a server-corrected
 * timestamp and a signature built from these values and the request contents. A request whose full
 * URL exactly matches one of the four listed endpoints is sent unsigned.
 */
package net.garrimex.core.net.http.util.interceptor.signing;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.garrimex.common.ApiEndpoints;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    private boolean isUnsignedUrl(String aUrl) {
        final List<String> canIgnorePrivateKeyUrlList = Arrays.asList(
                ApiEndpoints.SDK_INIT,
                ApiEndpoints.USER_LOGIN,
                ApiEndpoints.FAQ_LIST,
                ApiEndpoints.ACTION_LOG
        );
        return canIgnorePrivateKeyUrlList.contains(aUrl.trim());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (isUnsignedUrl(request.url().toString())) {
            return chain.proceed(request);
        }

        String nonce = UUID.randomUUID().toString();
        long timestamp = ServerClock.getCorrectedTime();
        // The headers carry the same nonce and timestamp values that the signature was built from.
        // Changing one without the other would make them disagree.
        String signature = SignatureBuilder.buildSignature(request, nonce, timestamp);

        Request.Builder builder = request.newBuilder();
        builder.addHeader("X-SV", "2.0")
                .addHeader("nonce", nonce)
                .addHeader("timestamp", String.valueOf(timestamp))
                .addHeader("sign", signature);
        return chain.proceed(builder.build());
    }
}
