/*
 * Covers three statistics paths. Custom performance traces are built from a JSON description. The
 * game ids given at launch end are passed to AppsFlyer, which is checked through its log output.
 * The remote-config fetch keeps its last time in shared preferences and runs again only after a
 * day. Traces and logged events are read back from lists kept on the Firebase objects.
 */
package com.velvatro;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos.helper.RGAndroidCocosHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.velvatro.helper.StatisticsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Custom performance traces, the game's ids handed to AppsFlyer, and the daily remote-config check. */
public class AnalyticsTest extends AppTestBase {

    private Trace lastTrace() {
        FirebasePerformance performance = FirebasePerformance.getInstance();
        // The newest trace is the last one in the list, so this reads the trace made by the call
        // just before; it throws if no trace exists.
        return performance.traces.get(performance.traces.size() - 1);
    }

    @Test
    public void customTraceCarriesAttributesAndMetrics() {
        // The JSON holds an attribute map of strings and a metrics map of numbers; the frames
        // value of 120 is read back as a Long.
        RGAndroidCocosHelper.CustomPerformaceTrace("battle", "{\"attribute\":{\"level\":\"3\"},\"metrics\":{\"frames\":120}}");
        Trace trace = lastTrace();
        assertEquals("battle", trace.name);
        assertEquals("3", trace.attributes.get("level"));
        assertEquals(Long.valueOf(120), trace.metrics.get("frames"));
        assertTrue(trace.started && trace.stopped);

        // A metric that is not a number ends the trace's reading before it is stopped.
        RGAndroidCocosHelper.CustomPerformaceTrace("load", "{\"attribute\":{},\"metrics\":{\"ms\":\"slow\"}}");
        assertEquals("load", lastTrace().name);
        assertFalse(lastTrace().stopped);
    }

    @Test
    public void launchOverHandsTheGameIdsToAppsFlyer() {
        RGAndroidCocosHelper.LaunchOver("u42", "d42");
        settle();
        assertEquals("u42", StatisticsHelper.gameUid);
        boolean handed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            // Any single message under the AppsFlyerLib tag that carries both ids is enough.
            handed |= item.msg.contains("ta_account_id=u42") && item.msg.contains("ta_distinct_id=d42");
        }
        assertTrue(handed);
    }

    @Test
    public void remoteConfigIsCheckedOnceADay() {
        SharedPreferences prefs = activity.getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE);
        long fetched = prefs.getLong("lastFetchTime", -1);
        // The launch in the base setup has already fetched once, so a positive time no later than
        // now is stored.
        assertTrue(fetched > 0 && fetched <= System.currentTimeMillis());

        long anHourAgo = System.currentTimeMillis() - 3600000L;
        // commit writes synchronously, so init reads the time set here.
        prefs.edit().putLong("lastFetchTime", anHourAgo).commit();
        StatisticsHelper.getInstance().init();
        settle();
        // An hour is less than a day, so no fetch is made and the stored time is left unchanged.
        assertEquals(anHourAgo, prefs.getLong("lastFetchTime", -1));

        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        prefs.edit().putLong("lastFetchTime", twoDaysAgo).commit();
        StatisticsHelper.getInstance().init();
        settle();
        // Two days is more than a day, so a fetch runs and stores a time later than the hour-old
        // one.
        assertTrue(prefs.getLong("lastFetchTime", -1) > anHourAgo);
        // The defaults predict nothing, so no prediction event is logged.
        for (String event : FirebaseAnalytics.getInstance(activity).events) {
            assertFalse(event, event.startsWith("AOS_will_"));
        }
    }
}
