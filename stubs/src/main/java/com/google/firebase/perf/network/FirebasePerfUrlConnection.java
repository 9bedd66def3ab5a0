// Stand-in for Firebase Performance Monitoring's URL connection instrumentation (not rebuilt here):
// instrument() measures nothing and hands the connection back as it is.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
