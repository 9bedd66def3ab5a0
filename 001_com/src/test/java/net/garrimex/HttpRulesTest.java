package net.garrimex;

import static org.junit.Assert.assertEquals;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.common.AppConfig;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.net.http.callback.GarriMexCallback;
import net.garrimex.core.net.http.util.interceptor.signing.ServerClock;
import net.garrimex.init.GarriMexSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import replacement.server.Apps;

/** The signing and encryption rules of the help centre's requests, as the server checks them. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    @Before
    public void setUp() throws Exception {
        Apps.start001();
        GarriMexSupport.init(RuntimeEnvironment.getApplication());
    }

    /** Posts an encrypted, signed statistic; returns 0 or the server's error code. */
    private int postStat() throws InterruptedException {
        return call(false);
    }

    private int call(boolean get) throws InterruptedException {
        final int[] result = {Integer.MIN_VALUE};
        GarriMexCallback callback = new GarriMexCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                result[0] = 0;
            }

            @Override
            public void onFailure(int code, String message) {
                result[0] = code;
            }
        };
        if (get) {
            GarriMexRequest.getInstance().requestGet(ApiEndpoints.FAQ_CONTENT,
                    java.util.Collections.singletonMap("faqMainId", "101"), callback);
        } else {
            GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.FAQ_STATS, new JSONObject(), callback);
        }
        com.global.sdk.GameRun.waitFor(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    @Test
    public void aSignatureMadeWithAnotherSecretIsRejected() throws Exception {
        assertEquals(0, postStat());
        String secret = AppConfig.appSecret;
        AppConfig.appSecret = "not-the-app-secret";
        try {
            assertEquals(4014, call(true));
            // nor can the server decrypt a body sealed with it
            assertEquals(4001, postStat());
        } finally {
            AppConfig.appSecret = secret;
        }
    }

    @Test
    public void theTimestampFollowsTheServerClockFromTheLastResponse() throws Exception {
        // a response dated an hour before this clock: the client's timestamps follow it, the server finds them stale
        Response skewed = new Response.Builder().request(new Request.Builder().url(ApiEndpoints.FAQ_STATS).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Date", okhttp3.internal.http.HttpDate.format(new java.util.Date(System.currentTimeMillis() - 3600_000L)))
                .build();
        ServerClock.syncTimeOffset(skewed);
        assertEquals(4013, postStat());
        // that answer carried the server's Date, so the next request is on time again
        assertEquals(0, postStat());
    }
}
