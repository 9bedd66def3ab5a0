/*
 * Builds a GET address by appending the URL-encoded parameter string to the base url, opens an
 * HttpURLConnection with 30-second connect and read timeouts, and either returns the response body
 * as a string or streams it into a file. Both execute methods share the same address-building and
 * HTTPS setup steps. Each reports failure by logging and returning null, and exceptions are caught
 * and printed rather than thrown. The download variant writes to a "-downloading" file first and
 * renames it to the target path only after the whole body has been saved.
 */
package com.xm.quarotix.library_base.http.methods;

import android.util.Log;

import com.xm.quarotix.library_base.http.utils.HttpUtils;
import com.xm.quarotix.library_base.utils.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpGet {
    private String url;
    /**
     * May be null; the single-argument constructor sets it so.
     */
    private Map<String, String> params;

    public HttpGet(String url) {
        this.url = url;
        params = null;
    }

    public HttpGet(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 发起 GET 请求，返回服务器响应的字符串，失败时返回 null
     */
    public String execute() {
        String str = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            String paramStr = HttpUtils.format(params, "UTF-8");
            String tempUrl = url;
            if (paramStr != null) {
                if (tempUrl.contains("?")) {
                    if (!tempUrl.endsWith("&")) {
                        tempUrl = tempUrl + "&";
                    }
                    tempUrl = tempUrl + paramStr;
                } else {
                    tempUrl = tempUrl + "?" + paramStr;
                }
            }
            Log.d("HttpGet", "the fullUrl is " + tempUrl);
            // Runs before openConnection, so whatever it configures is in place when the https
            // connection is created.
            if (tempUrl.startsWith("https")) {
                // HttpsURLConnection
                HttpUtils.appendDefaultSSLConfig();
            }
            conn = (HttpURLConnection) new URL(tempUrl).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // The stream is requested before the status check, and HttpURLConnection throws here
            // for error status codes, so those cases end in the catch block with a null result.
            inputStream = conn.getInputStream();
            // Only exactly 200 counts as success; any other status reaching this line is logged
            // and yields null.
            if (conn.getResponseCode() == 200) {
                str = HttpUtils.parseHttpResponse(inputStream);
            } else {
                // Logs the base url, without the appended parameters.
                Log.e("HttpGet", "get connection failed. code:" + conn.getResponseCode() + ";url:" + url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection whether the request succeeded,
            // failed or threw.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d("HttpGet", "http get result:" + str);
        return str;
    }


    /**
     * 下载到指定文件，成功时返回文件路径，失败时返回 null
     */
    public String execute(String filePath) {
        String str = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        URL fullUrl = null;
        try {
            String paramStr = HttpUtils.format(params, "UTF-8");
            String tempUrl = url;
            if (paramStr != null) {
                if (tempUrl.contains("?")) {
                    if (!tempUrl.endsWith("&")) {
                        tempUrl = tempUrl + "&";
                    }
                    tempUrl = tempUrl + paramStr;
                } else {
                    tempUrl = tempUrl + "?" + paramStr;
                }
            }

            if (tempUrl.startsWith("https")) {
                // HttpsURLConnection
                HttpUtils.appendDefaultSSLConfig();
            }
            fullUrl = new URL(tempUrl);
            conn = (HttpURLConnection) fullUrl.openConnection();
            // Asks the server not to keep the connection alive after this download.
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            inputStream = conn.getInputStream();
            if (conn.getResponseCode() == 200) {
                // Example: filePath "/d/a.zip" is written as "/d/a.zip-downloading" and renamed to
                // "/d/a.zip" only if saveFile returned true.
                if (FileUtils.saveFile(inputStream, filePath + "-downloading")) {
                    if (FileUtils.changeFileName(filePath + "-downloading", filePath)) {
                        // The path is returned only when both the write and the rename succeeded.
                        str = filePath;
                    } else {
                        Log.e("HttpGet", "rename failed. url:" + url);
                    }
                } else {
                    Log.e("HttpGet", "write failed. url:" + url);
                }
            } else {
                Log.e("HttpGet", "get connection failed. code:" + conn.getResponseCode() + ";url:" + url);
            }

            // Reached only when nothing above threw.
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // fullUrl is still null here if an exception occurred before the URL object was built.
        Log.d("HttpGet", "http get result:" + str + "  fullUrl:" + fullUrl);
        return str;
    }
}
