// Stand-in for com.facebook.share.internal.ShareInternalUtility (Facebook Android SDK): turns a
// Graph answer or an exception into the share callback's result.
package com.facebook.share.internal;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public final class ShareInternalUtility {
    public static void invokeCallbackWithException(FacebookCallback<Sharer.Result> callback, Exception exception) {
        if (callback == null) return;
        callback.onError(exception instanceof FacebookException
                ? (FacebookException) exception : new FacebookException(exception));
    }

    public static void invokeCallbackWithResults(FacebookCallback<Sharer.Result> callback, String postId,
                                                 GraphResponse graphResponse) {
        if (callback == null) return;
        if (graphResponse != null && graphResponse.getError() != null) {
            // Wraps just the message in a plain FacebookException; the SDK passes a
            // FacebookGraphResponseException holding the response.
            callback.onError(new FacebookException(graphResponse.getError().getErrorMessage()));
        } else {
            callback.onSuccess(new Sharer.Result(postId));
        }
    }
}
