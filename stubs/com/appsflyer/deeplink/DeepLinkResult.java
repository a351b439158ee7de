// Stand-in for com.appsflyer.deeplink.DeepLinkResult (AppsFlyer SDK).
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    /**
     * Has no constants, unlike the SDK's enum, so getStatus here never returns ERROR.
     */
    public enum Error {
    }

    private final DeepLink deepLink;
    private final Error error;

    public DeepLinkResult(DeepLink deepLink, Error error) {
        this.deepLink = deepLink;
        this.error = error;
    }

    public Status getStatus() {
        if (error != null) return Status.ERROR;
        return deepLink != null ? Status.FOUND : Status.NOT_FOUND;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Error getError() {
        return error;
    }
}
