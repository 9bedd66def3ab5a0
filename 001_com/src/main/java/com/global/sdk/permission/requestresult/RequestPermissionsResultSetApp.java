package com.global.sdk.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.global.sdk.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 	Opens the app's settings page if a permission is denied
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
	private static RequestPermissionsResultSetApp requestPermissionsResult;
	
	/**
	 * This lazy singleton has no locking, unlike the double-checked one in GMShare.
	 */
	public static RequestPermissionsResultSetApp getInstance() {
		if(requestPermissionsResult == null){
			requestPermissionsResult = new RequestPermissionsResultSetApp();
		}
		return requestPermissionsResult;
	}

	@Override
	public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // A single denied entry is enough to return false; true is returned only when every result
        // is granted, including when the array is empty.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                List<String> permissionNameList = new ArrayList<>( );
                // This loop looks only at the permissions that were denied. A
                // permission for which no rationale can be shown is taken as permanently refused,
                // so only the settings page can grant it.
                for (int i = 0; i < permissions.length; i++) {
                    //Permissions for which no rationale would be shown
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale( activity, permissions[i] )) {
                        permissionNameList.add( permissions[i] );
                    }
                }
                // The settings page opens only when at least one permission can no longer be asked
                // for by dialog; otherwise the caller just gets false.
                if (permissionNameList.size( ) > 0) {
                    String permissionNames = PermissionUtils.getInstance( ).getPermissionNames( permissionNameList );
                    SetPermissions.openAppDetails( activity, permissionNames );
                }
                return false;
            }
        }
        return true;
	}
}
