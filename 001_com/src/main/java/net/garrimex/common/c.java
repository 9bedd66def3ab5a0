package net.garrimex.common;

/** Short names of {@link FeatureConfig}, written by {@link FeatureConfig#apply}. */
public final class c {

    private c() {}

    /** FAQ page: m FAQ icons, s search placeholder, v contact-us text. */
    public static final class c_2 {
        public static boolean m = true;
        public static String s = "";
        public static String v = "";
    }

    /** a/b feedback texts, c task rating title, h FAQ evaluation, j FAQ suggestion, m task centre. */
    public static final class d {
        public static String a = "";
        public static String b = "";
        public static String c = "";
        public static boolean h;
        public static boolean j;
        public static boolean m;
    }

    /** Uploads: a images, b videos, c files allowed; d/e image/video attachment type codes. */
    public static final class e {
        public static boolean a;
        public static boolean b;
        public static boolean c;
        public static String d = "1";
        public static String e = "2";
    }
}
