package net.garrimex.core.net.http.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.garrimex.core.net.http.config.HttpConfig;
import net.garrimex.core.net.http.util.cypher.CipherUtil;
import net.garrimex.core.net.json.JsonHelper;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/** Reads request and response bodies without consuming them. */
public final class RequestBodyUtil {

    private RequestBodyUtil() {}

    public static byte[] readBodyBytes(Request request) {
        RequestBody body = request.body();
        if (body == null) return new byte[0];
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static String readBodyText(Request request) {
        return new String(readBodyBytes(request), StandardCharsets.UTF_8);
    }

    public static String readBodyString(Response response) {
        try {
            byte[] bytes = response.peekBody(Long.MAX_VALUE).bytes();
            return isEncryptedResponse(response) ? CipherUtil.decryptToString(bytes)
                    : new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static boolean isStream(MediaType type) {
        return type != null && HttpConfig.MEDIA_OBJECT_STREAM.subtype().equals(type.subtype());
    }

    public static boolean isEncryptedRequest(Request request) {
        return request.body() != null && isStream(request.body().contentType());
    }

    public static boolean isEncryptedResponse(Response response) {
        return isStream(MediaType.parse(response.header("Content-Type", "")));
    }

    /** HTTP success and the envelope's code 0. */
    public static boolean isOkResponse(Response response) {
        return response.isSuccessful()
                && JsonHelper.getJsonObject(readBodyString(response)).optInt("code", -1) == 0;
    }
}
