package net.garrimex.core.net.http.util.interceptor.signing;

import java.util.Arrays;

/** The query part of the string to sign: the decoded "k=v" pairs sorted by key, joined by "&". */
public abstract class QueryFormatter {

    public static String format(String query) {
        if (query == null || query.isEmpty()) return "";
        String[] pairs = query.split("&");
        Arrays.sort(pairs, new java.util.Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                return key(x).compareTo(key(y));
            }
        });
        return String.join("&", pairs);
    }

    private static String key(String pair) {
        int eq = pair.indexOf('=');
        return eq < 0 ? pair : pair.substring(0, eq);
    }
}
