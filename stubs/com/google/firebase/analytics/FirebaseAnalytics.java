// Stand-in for Firebase Analytics (com.google.firebase.analytics): records and logs each event; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    public static final class Param {
        public static final String LEVEL = "level";
        public static final String VALUE = "value";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
    }

    public static final class Event {
        public static final String PURCHASE = "purchase";
    }

    private static FirebaseAnalytics instance;

    /** Names of the events logged, in order; eventParams holds each one's parameters at the same index. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final List<Bundle> eventParams = Collections.synchronizedList(new ArrayList<Bundle>());
    public volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and parameters are kept here, whereas Firebase Analytics checks event names and
     * parameters and drops those it rejects.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
        synchronized (events) {
            events.add(name);
            eventParams.add(params == null ? new Bundle() : new Bundle(params));
        }
    }

    public void setUserId(String id) {
        Log.i("FirebaseAnalytics", "setUserId " + id);
        userId = id;
    }
}
