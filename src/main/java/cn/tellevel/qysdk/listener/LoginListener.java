/*
 * Callback for both login and account switch: the user on success, a message on failure.
 */
package cn.tellevel.qysdk.listener;

import cn.tellevel.qysdk.bean.UserBean;

public interface LoginListener {

    void onSuccess(UserBean user);

    void onFailed(String msg);
}
