/*
 * Callback the game gives QuYouSdk for the result of initialisation; a failure carries a message.
 */
package cn.tellevel.qysdk.listener;

public interface InitListener {

    void onSuccess();

    void onFailed(String msg);
}
