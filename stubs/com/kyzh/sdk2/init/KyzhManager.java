/*
 * Stand-in for the Kyzh channel SDK's privacy pact, which is not to be had here: the user agrees.
 */
package com.kyzh.sdk2.init;

import android.util.Log;

import com.kyzh.sdk2.listener.InitListener;

public class KyzhManager {

    private static final KyzhManager INSTANCE = new KyzhManager();

    public static KyzhManager getInstance() {
        return INSTANCE;
    }

    public void onKyzhShowPact(InitListener listener) {
        Log.i("Kyzh", "onKyzhShowPact: agreed");
        listener.success();
    }
}
