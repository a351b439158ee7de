// Stand-in for com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork (AppsFlyer ad revenue).
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax
}
