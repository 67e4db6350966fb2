/*
 * Builds the parameter sets sent with the SDK's server requests. baseParameter reads game, channel
 * and device fields from the QuYouSdkConfig singleton into a new map, and each builder adds its
 * own fields to it. sign runs after the last field is added, so the signature covers every field
 * except itself. Most builders return the map, while getHttpConcat and payParameter return a
 * key=value string. upGameRoleParameter and loginStayParameter call getUserBean() with no null
 * check, so a user must be logged in before they run.
 */
package cn.tellevel.qysdk.http;

import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.utils.FLogUtils;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HttpParameter {

    /**
     * Each call returns a new HashMap, so a caller can add keys and sign it without changing any
     * other request's parameters.
     */
    public static Map<String, Object> baseParameter() {

        Map<String, Object> map = new HashMap<>();

        map.put("gid", QuYouSdkConfig.getInstance().getGameId());
        map.put("mark", QuYouSdkConfig.getInstance().getMark());
        map.put("cid", QuYouSdkConfig.getInstance().getCpid());

        map.put("imei", QuYouSdkConfig.getInstance().getImei());
        map.put("oaid", QuYouSdkConfig.getInstance().getOaid());
        map.put("androidid", QuYouSdkConfig.getInstance().getAndroidid());

        map.put("versioncode", QuYouSdkConfig.getInstance().getVersioncode());
        map.put("model", QuYouSdkConfig.getInstance().getModel());
        map.put("sdkVersion", QuYouSdkConfig.getInstance().getSdkVersion());
        map.put("ua", QuYouSdkConfig.getInstance().getUA());
        map.put("isRealDev", QuYouSdkConfig.getInstance().getIsRealDev());
        map.put("pm", QuYouSdkConfig.getInstance().getPm());
        // "platform" is filled from getPm() too, so it always carries the same value as "pm".
        map.put("platform", QuYouSdkConfig.getInstance().getPm());
        map.put("isLandScape", QuYouSdkConfig.getInstance().isLandScape());

        // Before login there is no user bean, and the map then has no "token" key at all.
        if (QuYouSdkConfig.getInstance().getUserBean() != null) {
            map.put("token", QuYouSdkConfig.getInstance().getUserBean().getToken());
        }

        return map;
    }


    public static Map<String, Object> initParameter() {

        Map<String, Object> map = baseParameter();

        // pid must be added before sign, or the signature would not cover it.
        map.put("pid", "1");
        sign(map);

        return map;
    }


    /**
     * 上传角色信息
     *
     * @param bean 角色信息
     */
    public static Map<String, Object> upGameRoleParameter(GameRoleBean bean) {

        Map<String, Object> map = baseParameter();

        // Overwrites the token baseParameter may have set, and needs a non-null user bean.
        map.put("token", QuYouSdkConfig.getInstance().getUserBean().getToken());


        try {
            // Bean fields go in after the base fields, so a bean property with the same name as a
            // base key replaces it. If obj2Map throws, the error is logged and the request is
            // still signed without the bean's fields.
            map.putAll(LwCommonUtils.obj2Map(bean));
        } catch (Exception e) {
            FLogUtils.getInstance().e(e.getMessage());
            e.printStackTrace();
        }

        // pid and type are set after the bean merge, so they win over any bean property with the
        // same name.
        map.put("pid", "2");
        map.put("type", 2);
        sign(map);

        return map;
    }

    /**
     * @param gameOrderId 游戏订单号
     * @param adsdk       广告类型
     * @return 支付成功 参数
     */
    public static Map<String, Object> payStatusParameter(String gameOrderId, int adsdk) {

        Map<String, Object> map = baseParameter();
        map.put("gameOrderId", gameOrderId);
        map.put("adsdk", adsdk);
        sign(map);
        return map;
    }

    /**
     * 签名
     */
    public static void sign(Map<String, Object> map) {

        // The TreeMap copy sorts the keys in natural String order, so the signature does not
        // depend on HashMap iteration order. For example, gid, cid and mark are fed in as cid,
        // gid, mark. The "sign" key is added to the caller's map only afterwards, so it is never
        // part of its own input.
        Map<String, Object> sortedParams = new TreeMap<>(map);
        String sign = LwCommonUtils.getParamSgin(sortedParams, QuYouSdkConfig.getInstance().getApikey());
        map.put("sign", sign);
    }

    /**
     * Carries only the token and its signature, with none of the base fields.
     */
    public static Map<String, Object> loginStayParameter() {

        Map<String, Object> map = new HashMap<>();
        map.put("token", QuYouSdkConfig.getInstance().getUserBean().getToken());
        sign(map);
        return map;
    }

    public static String getHttpConcat() {

        Map<String, Object> params = baseParameter();
        sign(params);

        // Keys come out in HashMap order and include "sign". Values are appended with string
        // concatenation, so a null value becomes the text "null". For example, {gid=5, sign=ab}
        // gives "gid=5&sign=ab", or the same pairs in the other order.
        String concat = "";
        for (String key : params.keySet()) {

            if (concat.equals("")) {
                concat = concat + key + "=" + params.get(key);
            } else {
                concat = concat + "&" + key + "=" + params.get(key);
            }
        }

        return concat;
    }


    /**
     * 支付参数
     */
    public static String payParameter(OrderBean orderBean, GameRoleBean gameRoleBean) {

        Map<String, Object> map = baseParameter();

        try {
            map.putAll(LwCommonUtils.obj2Map(orderBean));
            map.putAll(LwCommonUtils.obj2Map(gameRoleBean));
            // If either obj2Map call throws, sign is skipped and the returned string has no sign
            // pair, though it may still hold the order fields.
            map.put("type", 1);
            sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LwCommonUtils.concatParams(map);
    }

    /**
     * 心跳
     */
    public static Map<String, Object> upDateStatus() {

        Map<String, Object> map = baseParameter();

        if (QuYouSdkConfig.getInstance().getUserBean() != null) {

            map.put("token", QuYouSdkConfig.getInstance().getUserBean().getToken());
        }

        // The heartbeat carries only the base fields and the signature.
        sign(map);

        return map;
    }
}
