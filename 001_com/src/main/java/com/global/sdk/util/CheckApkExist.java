package com.global.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the Facebook or Twitter app is installed.
 */
public class CheckApkExist {
    public static boolean checkFacebookExist(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean checkTwitterExist(Context context) {
        return isInstalled(context, "com.twitter.android");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
