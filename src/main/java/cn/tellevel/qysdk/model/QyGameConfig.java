/*
 * Reads qy_game.ini through LwCommonUtils.readPropertites and copies its entries into
 * QySPConfigManager storage and the QuYouSdkConfig singleton, where later SDK code reads them.
 * When readPropertites returns null, initConfig returns without writing anything. Absent or
 * unusable values fall back to defaults: adsdk 0, empty cpid and gameid, and the three game
 * switches turned on.
 */
package cn.tellevel.qysdk.model;

import android.content.Context;
import android.text.TextUtils;

import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.utils.FLogUtils;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import java.util.Properties;

public class QyGameConfig {

    public static String CONFIG_FILE_NAME = "qy_game.ini";

    public static void initConfig(Context context) {

        Properties props = LwCommonUtils.readPropertites(context, CONFIG_FILE_NAME);
        if (props == null) {
            return;
        }

        String sdk_ver = props.getProperty("sdk_version");
        String sdk_debug = props.getProperty("sdk_debug");
        String sdk_cpid = props.getProperty("cpid");
        String gameid = props.getProperty("gameid");
        String adsdk = props.getProperty("adsdk");
        // The property key really is "sdK_type" with a capital K, matching
        // QySPConfigConstant.SDK_TYPE, and Properties lookup is case-sensitive.
        String sdk_type = props.getProperty("sdK_type");
        String game_is_privacy_show = props.getProperty("game_is_privacy_show");
        String game_is_request_permission = props.getProperty("game_is_request_permission");
        String game_is_permission_instructions = props.getProperty("game_is_permission_instructions");

        // Only the exact value "0" sets isRealDev to 0. Any other value leaves isRealDev as it
        // was.
        if ("0".equals(sdk_type) && !TextUtils.isEmpty(sdk_type)) {//为0的情况下为单机模式
            QuYouSdkConfig.getInstance().setIsRealDev(0);
        }
        // For example, "2" stores 2, while an absent or non-numeric value such as "x" stores 0.
        if (LwCommonUtils.isNumeric(adsdk)) {
            QySPConfigManager.setAdsdk(context, Integer.parseInt(adsdk));
        } else {
            QySPConfigManager.setAdsdk(context, 0);
        }

        // The version is written both through QySPConfigManager and to the "data" store under
        // "sdkVersion", even when it is null.
        QySPConfigManager.setSdkVersion(context, sdk_ver);
        LwCommonUtils.putString("data", "sdkVersion", sdk_ver);
        // An absent cpid writes an empty string rather than skipping the write, so a cpid stored
        // on an earlier run is cleared. gameid below follows the same rule.
        if (!TextUtils.isEmpty(sdk_cpid)) {//CPID单独配置
            QySPConfigManager.setSdkCPID(context, sdk_cpid);
        } else {
            QySPConfigManager.setSdkCPID(context, "");
        }

        if (!TextUtils.isEmpty(gameid)) {//gameid单独配置
            QySPConfigManager.setGameId(context, gameid);
        } else {
            QySPConfigManager.setGameId(context, "");
        }

        // Debug is only ever switched on here. Any value other than "1" writes nothing, so no call
        // in this method sets it back to false.
        if (!TextUtils.isEmpty(sdk_debug) && "1".equals(sdk_debug)) {
            QySPConfigManager.setSdkDebug(context, true);
            FLogUtils.getInstance().debug(true);
        }

        // Each switch defaults to on, and only the exact value "0" turns it off. For example, "no"
        // or an absent key both store true.
        if (!TextUtils.isEmpty(game_is_privacy_show) && "0".equals(game_is_privacy_show)) {//隐私开关

            QySPConfigManager.setGameIsPrivacyShow(context, false);
        } else {
            QySPConfigManager.setGameIsPrivacyShow(context, true);
        }

        if (!TextUtils.isEmpty(game_is_request_permission) && "0".equals(game_is_request_permission)) {//权限申请开关

            QySPConfigManager.setGameRequestPermission(context, false);
        } else {
            QySPConfigManager.setGameRequestPermission(context, true);
        }


        if (!TextUtils.isEmpty(game_is_permission_instructions) && "0".equals(game_is_permission_instructions)) {//权限说明开关

            QySPConfigManager.setGamePermissionInstructions(context, false);
        } else {
            QySPConfigManager.setGamePermissionInstructions(context, true);
        }

        // These values are logged through the error-level e() call.
        FLogUtils.getInstance().e("sdkver=" + sdk_ver);
        FLogUtils.getInstance().e("debug=" + sdk_debug);
        FLogUtils.getInstance().e("cpid=" + sdk_cpid);
        FLogUtils.getInstance().e("game_is_privacy_show=" + game_is_privacy_show);
        FLogUtils.getInstance().e("game_is_request_permission=" + game_is_request_permission);
        FLogUtils.getInstance().e("game_is_permission_instructions=" + game_is_permission_instructions);
    }


}
