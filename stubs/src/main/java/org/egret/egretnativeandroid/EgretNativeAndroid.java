// Stand-in for the Egret native engine (org.egret.egretnativeandroid), which is not rebuilt here.
// It keeps the interfaces the shell registers, records the URL it is initialised with, shows a plain root
// view that says what it loaded, and records (and logs) every callExternalInterface(name, value).
// A run or a test calls a registered interface by name with callInterface(name, value), as the game script
// would, and reads what the shell sent back with sent() / lastSent(name).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretStandIn";

    /** The engine that the app created last (what a run or a test talks to). */
    private static volatile EgretNativeAndroid current;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
        public String cachePath;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new LinkedHashMap<>();
    private final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    private FrameLayout root;
    private TextView label;
    private String url;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    public static EgretNativeAndroid current() {
        return current;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "callExternalInterface " + name + " " + value);
        sent.add(new String[]{name, value});
    }

    public boolean initialize(String url) {
        this.url = url;
        Log.i(TAG, "initialize " + url);
        getRootFrameLayout();
        label.setText("Game engine (stand-in) loaded: " + url);
        return url != null && !url.isEmpty();
    }

    public FrameLayout getRootFrameLayout() {
        if (root == null) {
            root = new FrameLayout(context);
            label = new TextView(context);
            label.setText("Game engine (stand-in)");
            root.addView(label);
        }
        return root;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        exited = true;
        Log.i(TAG, "exitGame");
    }

    // ---- for a run or a test: the game script's side ----

    /** Calls the interface the shell registered under name, as the game script would. */
    public void callInterface(String name, String value) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) throw new IllegalArgumentException("no interface registered as " + name);
        callback.callback(value);
    }

    public boolean hasInterface(String name) {
        return interfaces.containsKey(name);
    }

    public String getUrl() {
        return url;
    }

    public boolean isExited() {
        return exited;
    }

    /** Every (name, value) that the shell sent to the game, in order. */
    public List<String[]> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** The last value sent under name, or null. */
    public String lastSent(String name) {
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i)[0].equals(name)) return sent.get(i)[1];
            }
        }
        return null;
    }
}
