// Stand-in for Firebase Performance's Trace (com.google.firebase.perf.metrics): records its attributes
// and metrics and logs them when stopped; nothing is sent.
package com.google.firebase.perf.metrics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {

    public final String name;
    public final Map<String, String> attributes = new ConcurrentHashMap<>();
    public final Map<String, Long> metrics = new ConcurrentHashMap<>();
    public volatile boolean started;
    public volatile boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        started = true;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    /**
     * A trace that was never started still stops here, whereas Firebase's Trace ignores stop until
     * start has been called.
     */
    public void stop() {
        stopped = true;
        Log.i("FirebasePerformance", "trace " + name + " attributes=" + attributes + " metrics=" + metrics);
    }
}
