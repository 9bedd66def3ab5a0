/*
 * Requests Android runtime permissions through one lazily created shared instance. The public
 * entry asks CheckPermission which of the given permissions are still denied. When none are, it
 * returns true at once. Otherwise it asks the system for just those and returns false, and the
 * user's answer arrives later in the activity's permission-result callback under the same request
 * code.
 */
package com.global.sdk.permission.request;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class RequestPermissions implements IRequestPermissions {
    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance() {
        if (requestPermissions == null) {
            requestPermissions = new RequestPermissions( );
        }
        return requestPermissions;
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        return requestNeedPermission( activity, permissions, requestCode );
    }

    /**
     * request all permissions unless every one is already granted
     */
    private boolean requestAllPermission(Activity activity, String[] permissions, int requestCode) {
        if (CheckPermission.checkPermissionAllGranted( activity, permissions )) {
            return true;
        }
        ActivityCompat.requestPermissions( activity, permissions, requestCode );
        return false;
    }

    /**
     * just request the denied permissions
     */
    private boolean requestNeedPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> deniedPermissionList = CheckPermission.checkPermissionDenied( activity, permissions );
        int deniedPermissionSize = deniedPermissionList.size( );
        if (deniedPermissionSize == 0) {
            return true;
        }
        // Only the denied subset is passed on. Example: for {CAMERA, RECORD_AUDIO} with CAMERA
        // already granted, the system dialog covers RECORD_AUDIO alone, tagged with the caller's
        // requestCode.
        ActivityCompat.requestPermissions( activity, deniedPermissionList.toArray( new String[deniedPermissionSize] ), requestCode );
        return false;
    }
}
