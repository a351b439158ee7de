// Stand-in for com.facebook.Profile (Facebook Android SDK): the current profile, which tells the
// started ProfileTrackers when it changes.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;

    private final String id;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }
}
