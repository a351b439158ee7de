// Stand-in for com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType (AppsFlyer ad revenue).
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    REWARDED
}
