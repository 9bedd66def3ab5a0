package net.garrimex.utils;

import net.garrimex.init.GarriMexSupport;

/** Points the FAQ content's server-relative resource links ("/...") at the configured domain. */
public final class DomainSupportHelper {
    private DomainSupportHelper() {}

    public static String getAdjustedUrl(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(src|href)=([\"'])/(?!/)", "$1=$2" + GarriMexSupport.getDomain() + "/");
    }
}
