/*
 * Callback for HttpUtils.post; HttpUtils runs both methods on the main thread.
 */
package cn.tellevel.qysdk.http;

public interface HttpRespListener {

    boolean onSuccess(String response);

    void onFail(String reason);
}
