/*
 * Holds the key names used for the SDK's stored preferences and for reading qy_game.ini, along
 * with six position codes for the floating button. The keys match the strings QyGameConfig reads
 * from the file, including the mixed-case "sdK_type".
 */
package cn.tellevel.qysdk.model;

public class QySPConfigConstant {
    //sdk内部配置文件
    public static final String SDK_PREF_NAME = "qy_pref";
    //一些联运SDK配置
    //sdk版本
    public static final String SDK_VER = "sdk_version";
    //是否调试模板，1表示调试模式
    public static final String SDK_DEBUG = "sdk_debug";
    //项目id
    public static final String SDK_GAMEID = "gameid";
    //sdk 单机模式
    public static final String SDK_TYPE = "sdK_type";
    //cpid
    public static final String SDK_CPID = "cpid";
    //adsdk
    public static final String SDK_ADSDK = "adsdk";

    //是否展示隐私
    public static final String GAME_IS_PRIVACY_SHOW = "game_is_privacy_show";
    //是否申请权限
    public static final String GAME_IS_REQUEST_PERMISSION = "game_is_request_permission";
    //是否弹出权限说明
    public static final String GAME_IS_PERMISSION_INSTRUCTIONS = "game_is_permission_instructions";
    //用户是否授权隐私
    public static final String USER_IS_ALLOW_PRIVCAY = "user_is_allow_privacy";
    //用户隐私的相关权限授权记录
    public static final String USER_PERMISSION_RECORD = "user_permission_record";

    //浮点位置保存
    public static final String SDK_FLOAT_POSITION = "sdk_float_position";

    /**
     * Codes 0 to 2 are the left edge and 3 to 5 the right edge, each ordered top, center, bottom.
     */
    public static final int SDK_FLOAT_POSITION_LEFT_TOP = 0;
    public static final int SDK_FLOAT_POSITION_LEFT_CENTER = 1;
    public static final int SDK_FLOAT_POSITION_LEFT_BOTTOM = 2;
    public static final int SDK_FLOAT_POSITION_RIGHT_TOP = 3;
    public static final int SDK_FLOAT_POSITION_RIGHT_CENTER = 4;
    public static final int SDK_FLOAT_POSITION_RIGHT_BOTTOM = 5;


}
