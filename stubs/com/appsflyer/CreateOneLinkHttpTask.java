// Stand-in for com.appsflyer.CreateOneLinkHttpTask (AppsFlyer SDK): only its listener is used.
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String oneLinkUrl);

        void onResponseError(String error);
    }
}
