// Stand-in for com.facebook.AccessTokenSource (Facebook Android SDK): where a token came from.
package com.facebook;

public enum AccessTokenSource {
    FACEBOOK_APPLICATION_WEB
}
