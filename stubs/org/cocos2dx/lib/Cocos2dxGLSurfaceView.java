// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the view the game is drawn on. No GL
// context is made; its size is handed to the renderer as the engine's surface change does.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private final Cocos2dxRenderer mCocos2dxRenderer = new Cocos2dxRenderer();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return mCocos2dxRenderer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCocos2dxRenderer.setScreenWidthAndHeight(w, h);
    }
}
