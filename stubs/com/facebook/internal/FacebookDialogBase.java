// Stand-in for com.facebook.internal.FacebookDialogBase (Facebook Android SDK), the base of the
// share and game-request dialogs. show() records the content and logs it; the user then cancels,
// which reaches the registered callback on the main thread.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    /** Every content shown by any dialog, oldest first. */
    public static final List<Object> SHOWN = Collections.synchronizedList(new ArrayList<>());

    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        SHOWN.add(content);
        Log.d(getClass().getSimpleName(), "show " + content);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCancel();
        });
    }
}
