// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook Android SDK): records and logs the
// events it is given; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Every event logged, as "name value currency {params}". */
    public static final List<String> LOGGED = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        String event = "fb_mobile_purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + parameters;
        LOGGED.add(event);
        Log.d("AppEventsLogger", event);
    }
}
