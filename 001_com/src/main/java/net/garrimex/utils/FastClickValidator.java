package net.garrimex.utils;

import android.os.SystemClock;

/** Drops a click that comes too soon after the last accepted one. */
public final class FastClickValidator {
    private static long lastClick;

    private FastClickValidator() {}

    public static boolean validate() {
        return validate(1f);
    }

    public static boolean validate(float seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < seconds * 1000) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
