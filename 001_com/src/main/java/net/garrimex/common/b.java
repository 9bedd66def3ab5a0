package net.garrimex.common;

/** Short names of {@link AppConfig}: a = appId, d = language, o = encryption disabled ("noe"). */
public final class b {
    public static String a = "";
    public static String d = "en";
    public static boolean o;

    private b() {}
}
