// Stand-in for Google's sign-in screen (com.google.android.gms:play-services-auth), which is not rebuilt here.
// It signs in the local identity named by the system property "google.user" (default "google-local"), or
// reports a cancel when it is "cancel".
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty("google.user", "google-local");
        if ("cancel".equals(user)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("id", user);
            data.putExtra("id_token", "google-id-token-" + user + "-" + getIntent().getStringExtra("server_client_id"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
