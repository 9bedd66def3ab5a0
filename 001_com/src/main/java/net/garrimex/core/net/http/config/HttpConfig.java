package net.garrimex.core.net.http.config;

import okhttp3.MediaType;

public final class HttpConfig {
    public static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final int TIMEOUT_SECONDS = 15;

    private HttpConfig() {}
}
