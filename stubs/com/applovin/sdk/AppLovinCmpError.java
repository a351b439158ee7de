// Stand-in for com.applovin.sdk.AppLovinCmpError (AppLovin MAX SDK).
package com.applovin.sdk;

public interface AppLovinCmpError {
}
