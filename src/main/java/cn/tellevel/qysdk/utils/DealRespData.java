/*
 * Parses the server's JSON replies for init, login and heartbeat and writes the results into the
 * QuYouSdkConfig singleton. Failures are reported to the listeners held by QuYouSdk. dealInitData
 * accepts three codes: 200 and 202 share the URL setup and differ in their ad-SDK handling, while
 * 300 fills a separate set of URLs and plugin settings. Ad-SDK settings are saved to the "adcache"
 * store when applied, and are read back when a later 200 reply has no "sdk" object.
 */
package cn.tellevel.qysdk.utils;

import android.text.TextUtils;

import cn.tellevel.qysdk.QuYouSdk;
import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.bean.UserBean;

import org.json.JSONObject;

public class DealRespData {

    /**
     * 接口请求初始化后数据处理
     *
     * @param req 接口请求数据
     */
    public static boolean dealInitData(String req) {

        boolean bFlag = true;
        String msg = "";

        try {
            JSONObject jobj = new JSONObject(req);

            int code = jobj.getInt("code");
            // Any required key that is missing makes getString or getInt throw. Control then goes
            // to the catch block and the method returns false, even though setters that ran
            // earlier keep their new values.
            if (code == 200||code==202) {

                JSONObject jObjData = jobj.getJSONObject("data");

                // When pm is 3 the URL block is skipped, but the cpId and ad-SDK steps below still
                // run.
                if (QuYouSdkConfig.getInstance().getPm() != 3) {

                    QuYouSdkConfig.getInstance().setLoginUrl(jObjData.getString("loginPasswordUrl"));
                    QuYouSdkConfig.getInstance().setPayUrl(jObjData.getString("payUrl"));
                    QuYouSdkConfig.getInstance().setMenuUrl(jObjData.getString("personalCenterUrl"));

                    QuYouSdkConfig.getInstance().setRoleUrl(jObjData.getString("roleUpload"));
                    QuYouSdkConfig.getInstance().setUpDateStatusUrl(jObjData.getString("heartbeat"));
                    // "privacy" is the only optional key in this block, and it falls back to an
                    // empty string.
                    QuYouSdkConfig.getInstance().setPrivacyUrl(jObjData.has("privacy")?jObjData.getString("privacy"):"");
                    QuYouSdkConfig.getInstance().setLevitationUrl(jObjData.getString("levitation_ball"));

                    QuYouSdkConfig.getInstance().setCrashLoggerServerUrl(jObjData.getString("packLogUrl"));

                    int isStrong = jObjData.getInt("isStrong");
                    QuYouSdkConfig.getInstance().setIsUpdate(isStrong);
                    QuYouSdkConfig.getInstance().setUpdateUrl(jObjData.getString("strongUrl"));
                    LwCommonUtils.putString("data", "subUrl", jObjData.getString("subUrl"));
                    int isNotice = jObjData.getInt("isnotice");
                    QuYouSdkConfig.getInstance().setIsNotice(isNotice);
                    // When isnotice is not 1, the notice URL is left as it was.
                    if (isNotice == 1) {
                        QuYouSdkConfig.getInstance().setNoticeUrl(jObjData.getString("noticeUrl"));
                    }
                    QuYouSdkConfig.getInstance().setIsPrivacy(jObjData.getInt("isprivacy"));
                    QuYouSdkConfig.getInstance().setScreen(jObjData.getInt("screen"));
                }
                // Only a 200 reply must carry cpId. It is saved to the "initxml" store as well as
                // to the config.
                if (code == 200) {
                    String cpid = jObjData.getString("cpId");
                    LwCommonUtils.putString("initxml", "cpid", cpid);
                    QuYouSdkConfig.getInstance().setCpid(cpid);

                    JSONObject adSdkObj = jObjData.optJSONObject("sdk");
                    if (adSdkObj != null) {
                        applyAdSdkConfig(adSdkObj);
                    } else {
                        // A 200 reply without an "sdk" object restores the cached ad settings. A
                        // 202 reply without one changes nothing and does not read the cache.
                        loadAdSdkConfigFromCache();
                    }
                }
                if (code == 202) {
                    JSONObject adSdkObj = jObjData.optJSONObject("sdk");
                    if (adSdkObj != null) {
                        applyAdSdkConfig(adSdkObj);
                    }
                }

            } else if (code == 300) {

                // In code 300, getJsonObjString turns missing keys into empty strings instead of
                // throwing. "isnotice" is still read with getInt and must be present.
                JSONObject jObjData = jobj.getJSONObject("data");
                QuYouSdkConfig.getInstance().setCheckUserUrl(getJsonObjString(jObjData, "checkUserUrl"));
                QuYouSdkConfig.getInstance().setCreatePayUrl(getJsonObjString(jObjData, "createPayUrl"));

                QuYouSdkConfig.getInstance().setRoleUrl(getJsonObjString(jObjData, "roleUpload"));
                int isNotice = jObjData.getInt("isnotice");
                QuYouSdkConfig.getInstance().setIsNotice(isNotice);
                if (isNotice == 1) {
                    QuYouSdkConfig.getInstance().setNoticeUrl(jObjData.getString("noticeUrl"));
                }
                // The "sdk" value is stored as raw text and then parsed again as JSON, so text
                // that is not valid JSON throws and the method returns false. pluginName is
                // changed only when non-empty. For example, {"pluginName":"x"} sets "x", while {}
                // keeps the old name.
                String sdk_plugin = getJsonObjString(jObjData, "sdk");
                QuYouSdkConfig.getInstance().setSdk(sdk_plugin);
                JSONObject pluginObj = sdk_plugin.isEmpty() ? null : new JSONObject(QuYouSdkConfig.getInstance().getSdk());
                sdk_plugin = getJsonObjString(pluginObj, "pluginName");
                if(!sdk_plugin.isEmpty()){
                    QuYouSdkConfig.getInstance().setPluginName(sdk_plugin);
                }


            } else {
                // If "msg" is missing, getString throws and the catch block reports its generic
                // parse-error text instead.
                bFlag = false;
                msg = jobj.getString("msg");
                QuYouSdk.getInstance().getInitListener().onFailed(msg);

            }

        } catch (Exception e) {

            e.printStackTrace();
            bFlag = false;
            msg = "数据解析出错";

            QuYouSdk.getInstance().getInitListener().onFailed(msg);
        }

        return bFlag;
    }

    /**
     * A missing or zero adSdk returns before any setter or cache write, so the earlier config and
     * cache stay in place. The string fields default to empty. adSdk 1 also sets the plugin name
     * to "ads".
     */
    private static void applyAdSdkConfig(JSONObject adSdkObj) {
        try {
            int adSdk = adSdkObj.optInt("adSdk", 0);
            if (adSdk == 0) {
                return;
            }

            String adSet = adSdkObj.optString("adSet", "");
            String payStatus = adSdkObj.optString("payStatus", "");
            String adApiRecordUrl = adSdkObj.optString("adApiRecordUrl", "");
            String loginStay = adSdkObj.optString("loginStay", "");

            QuYouSdkConfig.getInstance().setAdsdk(adSdk);
            QuYouSdkConfig.getInstance().setSdk(adSet);
            QuYouSdkConfig.getInstance().setPayStatus(payStatus);
            QuYouSdkConfig.getInstance().setAdApiRecordUrl(adApiRecordUrl);
            QuYouSdkConfig.getInstance().setLoginStayUrl(loginStay);

            if (QuYouSdkConfig.getInstance().getAdsdk() == 1) {
                QuYouSdkConfig.getInstance().setPluginName("ads");
            }

            //保存到本地用于重启校验
            LwCommonUtils.putInt("adcache", "adSdk", adSdk);
            // The cache is filled back from the getters, so it holds exactly what the config now
            // holds.
            LwCommonUtils.putString("adcache", "adSet", QuYouSdkConfig.getInstance().getSdk());
            LwCommonUtils.putString("adcache", "payStatus", QuYouSdkConfig.getInstance().getPayStatus());
            LwCommonUtils.putString("adcache", "adApiRecordUrl", QuYouSdkConfig.getInstance().getAdApiRecordUrl());
            LwCommonUtils.putString("adcache", "loginStay", QuYouSdkConfig.getInstance().getLoginStayUrl());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors applyAdSdkConfig but reads from "adcache". A cached adSdk of 0 or none means no ad
     * settings are loaded.
     */
    private static void loadAdSdkConfigFromCache() {
        int adSdk = LwCommonUtils.getInt("adcache", "adSdk", 0);
        if (adSdk == 0) {
            return;
        }

        FLogUtils.getInstance().e("loadAdSdkConfigFromCache: 本地缓存");

        QuYouSdkConfig.getInstance().setAdsdk(adSdk);
        QuYouSdkConfig.getInstance().setSdk(LwCommonUtils.getString("adcache", "adSet", ""));
        QuYouSdkConfig.getInstance().setPayStatus(LwCommonUtils.getString("adcache", "payStatus", ""));
        QuYouSdkConfig.getInstance().setAdApiRecordUrl(LwCommonUtils.getString("adcache", "adApiRecordUrl", ""));
        QuYouSdkConfig.getInstance().setLoginStayUrl(LwCommonUtils.getString("adcache", "loginStay", ""));
        if (QuYouSdkConfig.getInstance().getAdsdk() == 1) {
            QuYouSdkConfig.getInstance().setPluginName("ads");
        }

        FLogUtils.getInstance().e("loadAdSdkConfigFromCache adSdk=" + adSdk
                + ", adSet=" + QuYouSdkConfig.getInstance().getSdk()
                + ", payStatus=" + QuYouSdkConfig.getInstance().getPayStatus()
                + ", adApiRecordUrl=" + QuYouSdkConfig.getInstance().getAdApiRecordUrl()
                + ", loginStay=" + QuYouSdkConfig.getInstance().getLoginStayUrl());
    }

    /**
     * 账号登录后数据处理
     */
    public static boolean dealLoginData(String req) {

        boolean bFlag;
        try {

            JSONObject jobj = new JSONObject(req);

            int code = jobj.getInt("code");
            if (code == 200) {
                JSONObject userObject = jobj.getJSONObject("data");

                UserBean bean = new UserBean();
                bean.setToken(userObject.getString("stoken"));
                bean.setUserToken(userObject.getString("stoken"));
                bean.setuID("" + userObject.getInt("sid"));

                QuYouSdkConfig.getInstance().setUserBean(bean);

                bFlag = true;

            } else {
                bFlag = false;
                // If "msg" is missing here, getString throws and the login listener is told
                // "数据解析出错" instead.
                QuYouSdk.getInstance().getLoginListener().onFailed(jobj.getString("msg"));
            }

        } catch (Exception e) {

            e.printStackTrace();

            bFlag = false;
            QuYouSdk.getInstance().getLoginListener().onFailed("数据解析出错");
        }

        return bFlag;
    }

    /**
     * Only code 200 is handled, and errors are printed without any callback. pushType "1" shows a
     * tip on top, "2" shows a message on the floating menu, and any other value shows nothing.
     */
    public static void dealHeartbeatData(String req) {

        try {

            JSONObject jobj = new JSONObject(req);

            int code = jobj.getInt("code");
            if (code == 200) {

                JSONObject jObjData = jobj.getJSONObject("data");

                String pushTitle = "您有一条新消息";
                if (jObjData.has("pushTitle")) {

                    pushTitle = jObjData.getString("pushTitle");
                }

                String pushLogo = "";
                if (jObjData.has("pushLogo")) {

                    pushLogo = jObjData.getString("pushLogo");
                }

                // pushUrl stays null when absent and is passed on as null.
                String pushUrl = null;
                if (jObjData.has("pushUrl")) {

                    pushUrl = jObjData.getString("pushUrl");
                }

                String pushType = "";
                if (jObjData.has("pushType")) {

                    pushType = jObjData.getString("pushType");
                }

                if ("1".equals(pushType)) {

                    LwCommonUtils.showTipsOnTop(QuYouSdk.getInstance().getActivity(), pushTitle, pushUrl);

                } else if ("2".equals(pushType)) {

                    // If getLwFloatMenu() is null, the exception is caught below and nothing is
                    // shown.
                    QuYouSdkConfig.getInstance().getLwFloatMenu().callShowFloatMsg(pushLogo, pushTitle, pushUrl);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null object, a missing key or an empty value, and prints the
     * key and value to standard output when one is found. For example, {"a":""} gives "".
     */
    public static String getJsonObjString(JSONObject jObjData, String key) throws Exception {

        String value = "";
        if (jObjData != null && jObjData.has(key) && !TextUtils.isEmpty(jObjData.getString(key))) {
            value = jObjData.getString(key);
            System.out.println("接口数据有更新:" + key + "=" + value);
        }
        return value;
    }

    /**
     * Presence is checked with getString and the value is then read with getInt. So a string "12"
     * gives 12, a missing key gives 0, and "abc" throws to the caller.
     */
    public static Integer getJsonObjInt(JSONObject jObjData, String key) throws Exception {

        int value = 0;
        if (jObjData != null && jObjData.has(key) && !TextUtils.isEmpty(jObjData.getString(key))) {
            value = jObjData.getInt(key);
            System.out.println("接口数据有更新:" + key + "=" + value);
        }
        return value;
    }
}
