// Stand-in for the Google sign-in client (com.google.android.gms:play-services-auth), which is not rebuilt
// here. Its sign-in intent opens the SignInHubActivity stand-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInHubActivity.class);
        intent.putExtra("server_client_id", options.serverClientId);
        return intent;
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
