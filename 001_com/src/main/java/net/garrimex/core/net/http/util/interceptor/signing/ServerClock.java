/*
 * Holds one shared offset between the device clock and the server's HTTP Date header, so signing
 * code can get a timestamp close to server time.
 */
package net.garrimex.core.net.http.util.interceptor.signing;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Response;

/**
 * Adjust Client Time by Server Time
 * 校正客户端时间为服务端时间
 */

public abstract class ServerClock {

    /**
     * Stays zero until a response with a parseable Date header is synced, so corrected time equals
     * local time before then.
     */
    private static long timeOffset;

    /**
     * 根据客户端时间和服务端 Date 的差值，计算客户端 本地时间 到 服务器时间 的偏移毫秒数
     *
     * @param aResponse 服务器响应
     */
    public static void syncTimeOffset(Response aResponse) {
        String date = aResponse.header("Date", "");
        if (!TextUtils.isEmpty(date)) {
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date dateTime = dateFormat.parse(date);
                if (null != dateTime) {
                    // Local minus server: local 10000 ms and server 8000 ms give 2000, which
                    // getCorrectedTime subtracts. On a parse failure the old offset is kept.
                    timeOffset = System.currentTimeMillis() - dateTime.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getCorrectedTime() {
        return System.currentTimeMillis() - timeOffset;
    }
}
