/*
 * Stand-in for the Kyzh channel SDK (sign-in, billing, role reports), which is not to be had here.
 * It signs this device's guest in unless a login is cancelled, refuses an empty app id, answers every payment unpaid and logs
 * each call under the tag "Kyzh".
 */
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {

    private static final String TAG = "Kyzh";

    /** This device's guest account, the same for every login. */
    private static final String GUEST_UID =
            String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));

    private static LogoutListener changeAmountListener;

    public static void init(Activity activity, String appId, String logKey, String channel,
                            boolean landscape, boolean debug, InitListener listener) {
        Log.i(TAG, "init appId=" + appId + " logKey=" + logKey);
        if (TextUtils.isEmpty(appId)) {
            listener.error();
        } else {
            listener.success();
        }
    }

    private static boolean loginCancelled;

    /** Stands in for the user closing the SDK's login screen: the next login is cancelled. */
    public static void cancelNextLogin() {
        loginCancelled = true;
    }

    public static void startLogin(AccountListener listener) {
        if (loginCancelled) {
            loginCancelled = false;
            Log.i(TAG, "startLogin cancelled");
            listener.error("cancelled");
            return;
        }
        String sessionId = UUID.randomUUID().toString();
        Log.i(TAG, "startLogin guest uid=" + GUEST_UID + " sessionId=" + sessionId);
        listener.success(sessionId, GUEST_UID);
    }

    public static void logOut(LogoutListener listener) {
        Log.i(TAG, "logOut");
        listener.success();
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        Log.i(TAG, "setChangeAmountListener");
        changeAmountListener = listener;
    }

    /** Stands in for the user switching accounts in the SDK's own screens. */
    public static void switchAccount() {
        Log.i(TAG, "switchAccount");
        changeAmountListener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String vipLevel,
                                    String areaId, String areaName, GuestLoginListener listener) {
        Log.i(TAG, "pushRoleInfo " + roleName + " " + roleId + " " + level + " " + vipLevel + " "
                + areaId + " " + areaName);
        listener.success();
    }

    public static void startPay(Activity activity, String orderId, String serverId, String amount,
                                String roleId, String extInfo, PayListener listener) {
        Log.i(TAG, "startPay orderId=" + orderId + " amount=" + amount + " serverId=" + serverId
                + " roleId=" + roleId + ": unpaid");
        listener.error("unpaid");
    }
}
