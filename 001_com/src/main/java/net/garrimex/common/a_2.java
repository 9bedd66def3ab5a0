package net.garrimex.common;

/** Short names of {@link ApiEndpoints}: m = FAQ form click report. */
public final class a_2 {
    public static String m;

    private a_2() {}
}
