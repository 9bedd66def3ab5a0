// Part of the replacement server: which areas each app's server port serves (the apps' settings files
// in their assets name these ports on 127.0.0.1).
package replacement.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Apps {
    public static final int PORT_001 = 18001;
    public static final int PORT_002 = 18002;

    static final Map<Integer, ReplacementServer.Routes[]> ALL = new LinkedHashMap<>();

    static {
        ALL.put(PORT_001, areas001());
        ALL.put(PORT_002, areas002());
    }

    private Apps() {}

    public static ReplacementServer.Routes[] areas001() {
        return new ReplacementServer.Routes[]{new Sdk001Routes(), new StorePayRoutes(), new Share001Routes(), new Pay001Routes(), new HelpCentreRoutes(), new Login001Routes(), new Bind001Routes(), new Service001Routes()};
    }

    public static ReplacementServer.Routes[] areas002() {
        return new ReplacementServer.Routes[]{new Sdk002Routes()};
    }

    /** Starts (once per JVM) the server that 001_com's settings point at. */
    public static ReplacementServer start001() throws java.io.IOException {
        return ReplacementServer.start(PORT_001, areas001());
    }

    /** Starts (once per JVM) the server that 002_com's settings point at. */
    public static ReplacementServer start002() throws java.io.IOException {
        return ReplacementServer.start(PORT_002, areas002());
    }
}
