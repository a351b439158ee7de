// Stand-in for com.facebook.ProfileTracker (Facebook Android SDK): started trackers hear every
// change of Profile.setCurrentProfile.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's, a new tracker hears nothing until startTracking is called, and there is no
 * stopTracking.
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> TRACKING = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        synchronized (TRACKING) {
            if (!TRACKING.contains(this)) TRACKING.add(this);
        }
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> trackers;
        synchronized (TRACKING) {
            trackers = new ArrayList<>(TRACKING);
        }
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
