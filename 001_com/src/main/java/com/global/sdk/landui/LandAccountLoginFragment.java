package com.global.sdk.landui;

import com.global.sdk.ui.login.AccountLoginFragment;

/**
 * The email step of the landscape bind centre: the same screen as the email entry of the login screens, which
 * sends the code for binding when Config's fromPage is "bind".
 */
public class LandAccountLoginFragment extends AccountLoginFragment {
}
