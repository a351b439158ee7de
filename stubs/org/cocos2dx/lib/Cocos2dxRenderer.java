// Stand-in for the Cocos2d-x engine's Cocos2dxRenderer: no GL renders here; it keeps the size of
// the surface the game is drawn on.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    private int mScreenWidth;
    private int mScreenHeight;

    void setScreenWidthAndHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
