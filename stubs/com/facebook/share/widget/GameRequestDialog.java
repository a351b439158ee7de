// Stand-in for com.facebook.share.widget.GameRequestDialog (Facebook Android SDK): records the
// request and the user cancels (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity);
    }
}
