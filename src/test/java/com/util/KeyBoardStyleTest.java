/*
 * Checks that the bridge's keyboard-style call sets the window's soft-input adjust mode to resize,
 * nothing or pan, and that a reset brings back the exact mode the window started with. settle()
 * runs after each call so that work the call posted has run before the window is read.
 */
package com.util;

import android.view.WindowManager;

import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KeyBoardStyleTest extends AppTestBase {

    private int adjust() {
        // Masks softInputMode down to its adjust bits, so that state and other flags in the mode
        // can't affect the comparisons.
        return activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
    }

    @Test
    public void styleHoldsUntilReset() {
        int initial = activity.getWindow().getAttributes().softInputMode;
        RGAndroidCocosHelper.setKeyBoardStyle("resize");
        settle();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjust());
        RGAndroidCocosHelper.setKeyBoardStyle("nothing");
        settle();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjust());
        RGAndroidCocosHelper.setKeyBoardStyle("number");
        settle();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, adjust());
        RGAndroidCocosHelper.resetKeyBoardStyle();
        settle();
        // Compares the full mode, not just the adjust bits, so the reset must restore every bit of
        // the starting value.
        assertEquals(initial, activity.getWindow().getAttributes().softInputMode);
    }
}
