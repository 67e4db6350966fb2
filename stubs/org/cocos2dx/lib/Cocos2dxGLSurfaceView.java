/*
 * Stand-in for the Cocos2d-x engine's GL view: no renderer, it only logs the calls it gets.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Extends no GLSurfaceView, unlike the engine's class.
 */
public class Cocos2dxGLSurfaceView {

    private static final String TAG = "Cocos2dxGLSurfaceView";

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }
}
