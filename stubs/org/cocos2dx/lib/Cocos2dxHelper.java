/*
 * Stand-in for the Cocos2d-x engine's helper: the running activity, and one thread, standing in
 * for the GL thread, that runs the posted runnables in order.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {

    static Activity activity;

    /**
     * Plain daemon thread, no GL context, unlike the engine's renderer thread.
     */
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
