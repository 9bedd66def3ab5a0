package com.global.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.global.sdk.GMSDK;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Names of permissions as the user reads them.
 */
public class PermissionUtils {
    private static PermissionUtils instance;

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * The system's label of each permission (or its short name), each once, one a line.
     */
    public String getPermissionNames(List<String> permissions) {
        Context context = GMSDK.getApplication();
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            String name = permission.substring(permission.lastIndexOf('.') + 1);
            try {
                PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
                name = info.loadLabel(context.getPackageManager()).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // not a system permission: its short name
            }
            names.add(name);
        }
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(text.length() == 0 ? "" : "\n").append(name);
        }
        return text.toString();
    }
}
