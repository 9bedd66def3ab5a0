package net.garrimex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtil {
    private DateFormatUtil() {}

    /** Formats epoch milliseconds with the pattern, or "yyyy-MM-dd HH:mm" when it is null. */
    public static String dateFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm" : pattern, Locale.getDefault())
                .format(new Date(time));
    }

    /** "1d 2h 3m" style duration. */
    public static String getFormattedMilliSeconds(long ms) {
        long minutes = ms / 60000;
        long days = minutes / 1440;
        long hours = minutes % 1440 / 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) builder.append(days).append("d ");
        if (days > 0 || hours > 0) builder.append(hours).append("h ");
        return builder.append(minutes % 60).append("m").toString();
    }
}
