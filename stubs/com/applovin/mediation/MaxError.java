// Stand-in for com.applovin.mediation.MaxError (AppLovin MAX SDK).
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
