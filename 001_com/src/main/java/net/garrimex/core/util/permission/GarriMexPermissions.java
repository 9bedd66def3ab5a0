package net.garrimex.core.util.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * Asks for permissions through the host fragment and hands the result to the target's
 * {@link Permission}-marked method with the request code, together with the argument given (e.g. the picker type).
 */
public final class GarriMexPermissions {
    private static final GarriMexPermissions INSTANCE = new GarriMexPermissions();

    private Object target;
    private Fragment host;
    private int requestCode;
    private int argument;
    private String[] permissions;

    public static GarriMexPermissions getInstance() {
        return INSTANCE;
    }

    public void request(Object target, Fragment host, int requestCode, int argument, String... permissions) {
        this.target = target;
        this.host = host;
        this.requestCode = requestCode;
        this.argument = argument;
        this.permissions = permissions;
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(host.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (permissions.length == 0) {
            deliver(Permission.Result.NONE);
        } else if (granted) {
            deliver(Permission.Result.GRANTED);
        } else {
            host.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (target == null || host == null) {
            return;
        }
        Permission.Result result = Permission.Result.GRANTED;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                result = host.shouldShowRequestPermissionRationale(permissions[i])
                        ? Permission.Result.RATIONAL : Permission.Result.GO_SETTING;
                break;
            }
        }
        deliver(grantResults.length == 0 ? Permission.Result.DENIED : result);
    }

    private void deliver(Permission.Result result) {
        Object receiver = target;
        for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Permission mark = method.getAnnotation(Permission.class);
                if (mark != null && mark.requestCode() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, result, callback, argument);
                    } catch (Exception e) {
                        throw new IllegalStateException("permission result", e);
                    }
                    return;
                }
            }
        }
    }

    private final IPermissionCallback callback = new IPermissionCallback() {
        @Override
        public void retry() {
            if (target != null && host != null) {
                request(target, host, requestCode, argument, permissions);
            }
        }

        @Override
        public void goToSettings() {
            if (host != null && host.getContext() != null) {
                host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", host.getContext().getPackageName(), null)));
            }
        }
    };

    /** Forgets the pending request (its screen closed). */
    public void recycle() {
        target = null;
        host = null;
    }
}
