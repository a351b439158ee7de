// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): records and logs keys and
// messages; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public final Map<String, Object> customKeys = new ConcurrentHashMap<>();
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseCrashlytics() {
    }

    /**
     * No initialized FirebaseApp is needed here, unlike Crashlytics, whose getInstance reads the
     * default app and throws when there is none.
     */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        Log.i("FirebaseCrashlytics", "setCustomKey " + key + "=" + value);
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        Log.i("FirebaseCrashlytics", "setCustomKey " + key + "=" + value);
        customKeys.put(key, value);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", "log " + message);
        logs.add(message);
    }
}
