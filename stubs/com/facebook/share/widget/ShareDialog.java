// Stand-in for com.facebook.share.widget.ShareDialog (Facebook Android SDK): records the content
// and the user cancels (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public void show(ShareLinkContent content, Mode mode) {
        show(content);
    }
}
