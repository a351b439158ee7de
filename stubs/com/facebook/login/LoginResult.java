// Stand-in for com.facebook.login.LoginResult (Facebook Android SDK).
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Carries only the access token.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
