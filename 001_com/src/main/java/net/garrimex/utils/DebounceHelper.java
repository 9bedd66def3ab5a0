package net.garrimex.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs only the last of several calls made within the delay. */
public enum DebounceHelper {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void debounce(Runnable runnable, long delayMs) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = runnable;
        handler.postDelayed(runnable, delayMs);
    }
}
