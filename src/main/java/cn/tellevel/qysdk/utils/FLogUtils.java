/*
 * Single logger for the SDK that writes errors under the tag QYSDK, but only after debug(true);
 * until then every call does nothing.
 */
package cn.tellevel.qysdk.utils;

import android.util.Log;

/**
 * The SDK's log: silent until debug is switched on.
 */
public class FLogUtils {

    private static final String TAG = "QYSDK";
    private static final FLogUtils INSTANCE = new FLogUtils();

    private boolean debug;

    public static FLogUtils getInstance() {
        return INSTANCE;
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }

    public void e(String msg) {
        e(TAG, msg);
    }

    public void e(String tag, String msg) {
        if (debug) {
            // String.valueOf makes a null message print as the text null.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
