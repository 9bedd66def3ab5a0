// Stand-in for the LINE login screen (com.linecorp.linesdk:linesdk), which is not rebuilt here. It signs in
// the local identity named by the system property "line.user" (default "line-local"), or reports a cancel
// when it is "cancel".
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty("line.user", "line-local");
        if ("cancel".equals(user)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("user_id", user);
            data.putExtra("display_name", user);
            data.putExtra("access_token", "line-token-" + user + "-" + getIntent().getStringExtra("channel_id"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
