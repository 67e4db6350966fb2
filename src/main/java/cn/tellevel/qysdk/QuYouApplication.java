/*
 * Stores the application object as the SDK's context when the process starts, before any
 * preference read needs it.
 */
package cn.tellevel.qysdk;

import android.app.Application;

/**
 * Hands the SDK the app's context at start, before any activity reads the SDK's preferences.
 */
public class QuYouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QuYouSdk.getInstance().setContext(this);
    }
}
