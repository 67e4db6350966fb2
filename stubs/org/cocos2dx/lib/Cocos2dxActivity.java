/*
 * Stand-in for the Cocos2d-x engine's activity. The engine is not to be had here: this keeps the
 * running activity for Cocos2dxHelper and gives a GL view that only logs its lifecycle calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
        init();
    }

    public void init() {
        // Never shown, unlike the engine's init, which sets content.
        mGLSurfaceView = new Cocos2dxGLSurfaceView();
    }
}
