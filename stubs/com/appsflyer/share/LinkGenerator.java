// Stand-in for com.appsflyer.share.LinkGenerator (AppsFlyer SDK). With no OneLink server to
// shorten it, the link is the long form https://go.onelink.me/<OneLink id>?<added parameters>,
// handed to the listener.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    private final String oneLinkId;
    private final Map<String, String> userParams = new LinkedHashMap<>();

    LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public LinkGenerator addParameter(String key, String value) {
        userParams.put(key, value);
        return this;
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    /**
     * Answers the listener at once on the calling thread, before returning, while the SDK answers
     * after its network request.
     */
    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("OneLink id is not set");
            return;
        }
        Uri.Builder builder = Uri.parse("https://go.onelink.me/" + oneLinkId).buildUpon();
        for (Map.Entry<String, String> param : userParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String link = builder.build().toString();
        Log.d("LinkGenerator", "link " + link);
        listener.onResponse(link);
    }
}
