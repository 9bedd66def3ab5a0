// Stand-in for Facebook sign-in (com.facebook.android:facebook-login), which is not rebuilt here. It signs in
// the local identity set with setLocalUser (default "fb-local-user"), or reports a cancel when that is null,
// through the callback registered for the caller's CallbackManager, on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;

public class LoginManager {
    private static final String TAG = "FacebookLoginStandIn";
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String localUser = "fb-local-user";
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The identity the next sign-in gives, or null for a cancel. */
    public static void setLocalUser(String userId) {
        localUser = userId;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The login of a fragment (an androidx Fragment, not on this module's class path): as from an activity. */
    public void logInWithReadPermissions(Object fragment, CallbackManager callbackManager, Collection<String> permissions) {
        logInWithReadPermissions((Activity) null, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String user = localUser;
        Log.i(TAG, "logInWithReadPermissions " + permissions + " -> " + user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) return;
                if (user == null) target.onCancel();
                else {
                    LoginResult result = new LoginResult(user, new LinkedHashSet<>(permissions));
                    AccessToken.setCurrentAccessToken(result.getAccessToken());
                    target.onSuccess(result);
                }
            }
        });
    }
}
