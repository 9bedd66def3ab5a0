package net.garrimex.utils;

import java.util.regex.Pattern;

public final class RegexUtil {
    private RegexUtil() {}

    public static boolean isMatch(String input, String regex) {
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
