package com.quarotix.zmg.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Not a test: starts the app in its host (Robolectric) with the replacement server, and prints what the
 * screen shows and what the engine stand-in received. Robolectric runs only inside a JUnit runner, so this
 * hands ShowAppRun to JUnitCore. Usage: mvn -q -pl 002_com -am test-compile exec:exec@show
 */
public final class ShowApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("show.activity", args[0]);
        Result result = new JUnitCore().run(ShowAppRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
