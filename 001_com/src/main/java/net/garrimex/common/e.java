package net.garrimex.common;

/** Short names of {@link CommonState}: a = userId, b_3 = access token, c = user name. */
public final class e {
    public static String a;
    public static String b_3;
    public static String c;

    private e() {}
}
