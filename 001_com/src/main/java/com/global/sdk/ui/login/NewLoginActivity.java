package com.global.sdk.ui.login;

import android.app.Activity;

/**
 * The login screen (extra "showError" = 1 shows the login error first).
 */
public class NewLoginActivity extends Activity {
    // the login screens are joined by the login-screens work
}
