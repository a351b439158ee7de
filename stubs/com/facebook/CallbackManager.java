// Stand-in for com.facebook.CallbackManager (Facebook Android SDK). The stand-in dialogs answer
// their callbacks themselves, so no activity result is left for it to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
