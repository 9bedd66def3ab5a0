package com.global.sdk.permission.requestresult;

import android.app.Activity;

/**
 * Handles the result of a permission request; true when every permission was granted.
 */
public interface IRequestPermissionsResult {
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
