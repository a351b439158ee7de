// Stand-in for the Cocos2d-x engine's Cocos2dxEditBox: the activity it edits text in and the
// height of the soft keyboard, measured from the window's visible frame on each layout.
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class Cocos2dxEditBox {
    public static int sKeyBoardHeight = 0;
    private static Cocos2dxActivity sActivity;

    Cocos2dxEditBox(Cocos2dxActivity activity, final View rootView) {
        sActivity = activity;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                sKeyBoardHeight = Math.max(0, rootView.getRootView().getHeight() - r.bottom);
            }
        });
    }

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }
}
