package com.global.sdk.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the given permissions the app holds.
 */
public class CheckPermission {
    public static boolean checkPermissionAllGranted(Activity activity, String[] permissions) {
        return checkPermissionDenied(activity, permissions).isEmpty();
    }

    public static List<String> checkPermissionDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
