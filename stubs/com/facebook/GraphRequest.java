// Stand-in for com.facebook.GraphRequest (Facebook Android SDK). There is no network to Facebook
// here: an executed request answers its callback on the main thread with an error response.
package com.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;

    /**
     * Token and parameters are dropped, and so are the image or URI and caption of the upload
     * factories, since nothing is sent.
     */
    GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image,
                                                     String caption, Bundle params, Callback callback) {
        return new GraphRequest(accessToken, graphPath, params, callback);
    }

    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Uri photoUri,
                                                     String caption, Bundle params, Callback callback)
            throws FileNotFoundException {
        return new GraphRequest(accessToken, graphPath, params, callback);
    }

    public void executeAsync() {
        Log.d("GraphRequest", "POST " + graphPath);
        GraphResponse response = new GraphResponse(null,
                new FacebookRequestError("no network connection to graph.facebook.com"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(response);
        });
    }
}
