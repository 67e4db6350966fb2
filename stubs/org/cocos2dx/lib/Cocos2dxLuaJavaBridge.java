/*
 * Stand-in for Lua's side of the Cocos2d-x bridge: no Lua runs here, so each call is logged under
 * the tag "Lua" to show what reached the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String function, String value) {
        Log.i("Lua", function + "(" + value + ")");
        // Always 0, whatever the function.
        return 0;
    }
}
