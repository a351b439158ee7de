// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): no server here, so the values
// are the app's XML defaults, read from the resource given to setDefaultsAsync.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            FirebaseApp.getInstance();
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads a <defaultsMap> of <entry><key/><value/></entry> from an XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new ConcurrentHashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        // An entry with a key but no value is kept here as an empty string, where
                        // Remote Config skips any entry lacking either tag.
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "defaults unreadable", e);
            // A parse error fails the returned task here, whereas Remote Config logs it and keeps
            // the entries read so far.
            return Tasks.forException(e);
        }
        defaults.clear();
        defaults.putAll(read);
        Log.i("FirebaseRemoteConfig", "defaults " + defaults);
        return Tasks.forResult(null);
    }

    /** No server answers: nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        Log.i("FirebaseRemoteConfig", "fetchAndActivate: no server values");
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && TRUE.matcher(value).matches();
    }
}
