// Stand-in for Play Games Services v2's GamesSignInClient: not signed in, and a sign-in ends in cancel.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(false));
    }

    public Task<AuthenticationResult> signIn() {
        Log.i("PlayGames", "signIn: canceled");
        return Tasks.forResult(new AuthenticationResult(false));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        return Tasks.forException(new IllegalStateException("not signed in"));
    }
}
