// Stand-in for com.appsflyer.share.ShareInviteHelper (AppsFlyer SDK): an invite link generator
// for the OneLink id set with AppsFlyerLib.setAppInviteOneLink.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }
}
