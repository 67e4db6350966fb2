/*
 * Contract a channel plug-in implements, so the SDK can hand it the account, role, payment and
 * exit flows. Every call carries the activity the plug-in should act on.
 */
package cn.tellevel.qysdk.adapter;

import android.app.Activity;

import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;

/**
 * What a channel plug-in does for the SDK.
 */
public interface IQYChannelAdapter {

    void initSuccess(Activity activity);

    void login(Activity activity);

    void loginOut(Activity activity);

    void setSwitchUser(Activity activity);

    void updateGameRole(Activity activity, GameRoleBean role);

    void pay(Activity activity, OrderBean orderBean, GameRoleBean gameRoleBean);

    void exit(Activity activity);
}
