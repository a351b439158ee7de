// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin MAX SDK): consent does not
// apply and the user's geography is not GDPR.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        APPLIES, DOES_NOT_APPLY
    }

    public enum ConsentFlowUserGeography {
        GDPR, OTHER
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.DOES_NOT_APPLY;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return ConsentFlowUserGeography.OTHER;
    }
}
