/*
 * Fetches the OAID through OaidService and hands it straight to the listener's onSuccess, on the
 * calling thread.
 */
package cn.tellevel.qysdk;

import android.app.Activity;

import cn.tellevel.qysdk.listener.DeviceListener;

import oaid.OaidService;

/**
 * Asks the phone's OAID service for this device's OAID.
 */
public class QuYouDeviceAdapter {

    public void getOAID(Activity activity, DeviceListener listener) {
        listener.onSuccess(OaidService.getOaid(activity));
    }
}
