// Stand-in for the Facebook SDK's login result (com.facebook.android:facebook-login): the signed-in local user.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final String userId;
    private final Set<String> permissions;

    public LoginResult(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = permissions;
    }

    /** The local user's access token (application id: the stand-in's). */
    public AccessToken getAccessToken() {
        return new AccessToken("fb-token-" + userId, "fb-local-app", userId);
    }
}
