// Stand-in for com.appsflyer.adrevenue.AppsFlyerAdRevenue (AppsFlyer ad revenue): records and logs
// the revenue it is given; nothing is sent.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class AppsFlyerAdRevenue {
    /** Every revenue logged, as "network mediation revenue currency {params}". */
    public static final List<String> LOGGED = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        Log.d("AppsFlyerAdRevenue", "initialized");
    }

    /**
     * Only records and logs the entry; the real SDK reports the revenue to AppsFlyer.
     */
    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                    Currency currency, Double revenue, Map<String, String> additionalParameters) {
        String entry = monetizationNetwork + " " + mediationNetwork + " " + revenue + " "
                + currency.getCurrencyCode() + " " + additionalParameters;
        LOGGED.add(entry);
        Log.d("AppsFlyerAdRevenue", entry);
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
