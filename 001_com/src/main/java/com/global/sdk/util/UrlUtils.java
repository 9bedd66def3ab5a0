/*
 * Splits a URL at '?' to get the page part or a map of query parameters, and opens this app's page
 * in the store. URLRequest uses TruncateUrlPage to get the query text, splits it on '&', then
 * splits each pair at its first '='. Values are not URL-decoded.
 */
package com.global.sdk.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.global.sdk.GMSDK;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /***
     * 得到相关的参数
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;
        // Example: "a.com/p?x=1&y=&z" gives x→"1", y→"" and z→"". A repeated key keeps its last
        // value.
        String strUrlParams = TruncateUrlPage(url);
        if (strUrlParams == null) {
            return mapRequest;
        }

        // 每个键值为一组
        arrSplit = strUrlParams.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // The limit of 2 keeps later '=' characters in the value: "t=a=b" gives t→"a=b".
            arrSplitEqual = strSplit.split("[=]", 2);

            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {

                if (!arrSplitEqual[0].isEmpty()) {
                    // 只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /***
     * 得到url中问号前的页面部分（小写）
     */
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;
        // The whole URL is lowercased. A URL with no '?', or one ending in '?' (the empty trailing
        // piece is dropped by split), returns null.
        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");

        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {

                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;
    }

    /***
     * 截断url页面得到参数部分
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();

        // Splits on every '?', so only the text between the first and second '?' is kept:
        // "p?a=1?b=2" yields "a=1".
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }
        }
        return strAllParam;
    }

    /**
     * First tries a market URI aimed at the store app. If that throws, for example because no such
     * app is installed, it opens the web store page with any app that can handle it and logs a
     * second failure.
     */
    public static void launchAppDetail() {

        try{
            Uri uri = Uri.parse("market://details?id=" + GMSDK.getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GMSDK.getActivity().startActivity(intent);
        }catch (Exception e){
            try{
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + GMSDK.getActivity().getPackageName());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                GMSDK.getActivity().startActivity(intent2);
            }catch (Exception ex){
                Log.e("launchAppDetail",ex.getMessage()+"");
            }
        }


    }

}
