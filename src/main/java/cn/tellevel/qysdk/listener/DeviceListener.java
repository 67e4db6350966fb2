/*
 * Callback for QuYouDeviceAdapter.getOAID: the OAID on success, or an exception and a message on
 * failure.
 */
package cn.tellevel.qysdk.listener;

public interface DeviceListener {

    void onSuccess(String oaid);

    void onFailed(Exception exception, String error);
}
