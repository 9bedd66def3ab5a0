/*
 * Adds version headers, the app id and, when a session token exists, a bearer authentication
 * header to every outgoing request.
 */
package net.garrimex.core.net.http.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import net.garrimex.common.AppConfig;
import net.garrimex.common.CommonState;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        if (!AppConfig.encryptionDisabled) {
            builder.addHeader("X-EV", "1.0");
        }

        // The bearer header and X-AV are sent only together, and neither is sent for a null or
        // empty token.
        if (!TextUtils.isEmpty(CommonState.accessToken)) {
            builder.addHeader("authentication", String.format("Bearer %s", CommonState.accessToken));
            builder.addHeader("X-AV", "1.0");
        }

        builder.addHeader("sdkversion", "5.5.7").addHeader("appId", AppConfig.appId);

        return chain.proceed(builder.build());
    }
}
