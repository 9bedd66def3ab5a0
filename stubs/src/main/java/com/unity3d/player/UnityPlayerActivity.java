// Stand-in for the Unity engine's player activity (not rebuilt here): a plain Activity that a Unity-side
// bridge activity extends. It shows no game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
