/*
 * Passes an SDK pay result code to the Lua global onSDKPayCallBack on the GL thread, then asks
 * AppActivity's static handler to hide the loading dialog.
 */
package com.tencent.tmgp.SevenHegemony;

import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class PayCallbackRunnable implements Runnable {
    final String passCode;

    PayCallbackRunnable(final String passCode) {
        this.passCode = passCode;
    }

    public void run() {
        try{
            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKPayCallBack", this.passCode);
            Message message = Message.obtain();
            // Sent only after the Lua call returns; if that call throws, the dialog stays open.
            message.what = AppActivity.MSG_HIDE_LOADING;
            AppActivity.mHandler.sendMessage(message);
        }catch(Exception e){
            Log.e("LuaCall", "调用失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
