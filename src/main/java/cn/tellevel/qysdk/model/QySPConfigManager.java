/*
 * Reads and writes single SDK values in the private preference file named by
 * QySPConfigConstant.SDK_PREF_NAME. Every call fetches the SharedPreferences from the given
 * context. Each write opens a new editor and commits with apply, which updates memory at once and
 * disk later. A get right after a set therefore sees the new value, but a process killed in
 * between may lose it. Getters return an empty string when the key was never stored.
 */
package cn.tellevel.qysdk.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK preferences (SDK_PREF_NAME) under QySPConfigConstant's keys.
 */
public class QySPConfigManager {

    /**
     * A fresh editor for each setter, so each value is applied on its own; writing several keys
     * together would need one shared editor.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return prefs(context).edit();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(QySPConfigConstant.SDK_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setSdkVersion(Context context, String sdkVersion) {
        edit(context).putString(QySPConfigConstant.SDK_VER, sdkVersion).apply();
    }

    public static String getSdkVersion(Context context) {
        return prefs(context).getString(QySPConfigConstant.SDK_VER, "");
    }

    public static void setGameId(Context context, String gameId) {
        edit(context).putString(QySPConfigConstant.SDK_GAMEID, gameId).apply();
    }

    public static String getGameId(Context context) {
        return prefs(context).getString(QySPConfigConstant.SDK_GAMEID, "");
    }

    public static void setSdkCPID(Context context, String cpid) {
        edit(context).putString(QySPConfigConstant.SDK_CPID, cpid).apply();
    }

    public static void setAdsdk(Context context, int adsdk) {
        edit(context).putInt(QySPConfigConstant.SDK_ADSDK, adsdk).apply();
    }

    public static void setSdkDebug(Context context, boolean debug) {
        edit(context).putBoolean(QySPConfigConstant.SDK_DEBUG, debug).apply();
    }

    public static void setGameIsPrivacyShow(Context context, boolean show) {
        edit(context).putBoolean(QySPConfigConstant.GAME_IS_PRIVACY_SHOW, show).apply();
    }

    public static void setGameRequestPermission(Context context, boolean request) {
        edit(context).putBoolean(QySPConfigConstant.GAME_IS_REQUEST_PERMISSION, request).apply();
    }

    public static void setGamePermissionInstructions(Context context, boolean show) {
        edit(context).putBoolean(QySPConfigConstant.GAME_IS_PERMISSION_INSTRUCTIONS, show).apply();
    }
}
