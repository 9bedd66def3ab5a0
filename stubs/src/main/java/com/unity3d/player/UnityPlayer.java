// Stand-in for the Unity engine's player (not rebuilt here). UnitySendMessage is how Java code answers the
// game's scripts: the stand-in records (and logs) each message; a run or a test reads them with sent() /
// lastSent(gameObject).
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());

    private UnityPlayer() {}

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityStandIn", gameObject + "." + method + "(" + message + ")");
        SENT.add(new String[]{gameObject, method, message});
    }

    /** Every message sent so far: {gameObject, method, message}. */
    public static List<String[]> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** The last message sent to gameObject ({method, message}), or null. */
    public static String[] lastSent(String gameObject) {
        synchronized (SENT) {
            for (int i = SENT.size() - 1; i >= 0; i--) {
                String[] m = SENT.get(i);
                if (m[0].equals(gameObject)) return new String[]{m[1], m[2]};
            }
        }
        return null;
    }
}
