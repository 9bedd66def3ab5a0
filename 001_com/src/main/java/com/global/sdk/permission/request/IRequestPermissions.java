package com.global.sdk.permission.request;

import android.app.Activity;

/**
 * Asks for permissions; true when all are granted already, false when the system dialog was shown.
 */
public interface IRequestPermissions {
    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);
}
