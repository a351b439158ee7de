// Stand-in for com.appsflyer.deeplink.DeepLink (AppsFlyer SDK): the values of a resolved link.
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject data;

    public DeepLink(JSONObject data) {
        this.data = data;
    }

    private String get(String key) {
        return data.has(key) ? data.optString(key) : null;
    }

    public String getDeepLinkValue() {
        return get("deep_link_value");
    }

    public String getAfSub1() {
        return get("af_sub1");
    }

    public String getAfSub2() {
        return get("af_sub2");
    }
}
