// Stand-in for the NotchTools library (not rebuilt here): the host shows no notch, so its height is 0.
package notchtools.geek.com.notchtools;

import android.view.Window;

public class NotchTools {
    private static final NotchTools FULL_SCREEN = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN;
    }

    public int getNotchHeight(Window window) {
        return 0;
    }
}
