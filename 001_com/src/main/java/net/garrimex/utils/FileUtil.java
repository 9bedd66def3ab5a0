package net.garrimex.utils;

import java.util.Locale;

public final class FileUtil {
    private FileUtil() {}

    public static String getFormattedSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }
}
