/*
 * Tests the QuYou SDK's config loading, request-parameter building and signing, and reply parsing,
 * called the way the SDK calls them. Before each test a fresh activity goes to QuYouSdk, recording
 * listeners are installed, and qy_game.ini is loaded. Parse results are checked on the
 * QuYouSdkConfig singleton and in the stored preferences. Failures are checked through the
 * listener calls. Because the singleton outlives each test, @After puts back the fields that tests
 * change.
 */
package cn.tellevel.qysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.bean.UserBean;
import cn.tellevel.qysdk.http.HttpParameter;
import cn.tellevel.qysdk.listener.InitListener;
import cn.tellevel.qysdk.listener.LoginListener;
import cn.tellevel.qysdk.model.QyGameConfig;
import cn.tellevel.qysdk.model.QySPConfigConstant;
import cn.tellevel.qysdk.model.QySPConfigManager;
import cn.tellevel.qysdk.utils.DealRespData;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** QyGameConfig, HttpParameter and DealRespData, as the SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class QuYouSdkLibraryTest {

    /**
     * The singleton shared by every test in the JVM, so its changes leak between tests unless
     * restore undoes them.
     */
    private final QuYouSdkConfig config = QuYouSdkConfig.getInstance();
    /**
     * Listener calls in the order they happened, compared as whole lists.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void handInTheActivityAndListeners() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuYouSdk.getInstance().setActivity(activity);
        recordListenerCalls(calls);
        QyGameConfig.initConfig(activity);
    }

    /** Hands the SDK an init and a login listener that record their calls. */
    public static void recordListenerCalls(List<String> calls) {
        QuYouSdk.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                calls.add("init ok");
            }

            @Override
            public void onFailed(String msg) {
                calls.add("init failed " + msg);
            }
        });
        QuYouSdk.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                calls.add("login " + user.getuID());
            }

            @Override
            public void onFailed(String msg) {
                calls.add("login failed " + msg);
            }
        });
    }

    @After
    public void restore() {
        QyGameConfig.CONFIG_FILE_NAME = "qy_game.ini";
        config.setIsRealDev(1);
        config.setUserBean(null);
        config.setAdsdk(0);
    }

    private SharedPreferences sdkPrefs() {
        // Mode 0 is private mode; these are the preferences initConfig writes its flags into.
        return activity.getSharedPreferences(QySPConfigConstant.SDK_PREF_NAME, 0);
    }

    private static GameRoleBean role() {
        GameRoleBean role = new GameRoleBean();
        role.setGameRoleID("r9");
        role.setLevel("30");
        return role;
    }

    /**
     * Recomputes the signature over every other entry, sorted by key, with the config's API key,
     * and checks it equals the map's sign. The copy leaves the caller's map untouched.
     */
    private void assertSigned(Map<String, Object> map) {
        Map<String, Object> entries = new TreeMap<>(map);
        Object sign = entries.remove("sign");
        assertEquals(LwCommonUtils.getParamSgin(entries, config.getApikey()), sign);
    }

    @Test
    public void initConfigCopiesTheIniIntoTheSdkPreferences() {
        assertEquals("7", config.getGameId());
        assertEquals("1.0.0", config.getSdkVersion());
        assertEquals("1.0.0", LwCommonUtils.getString("data", "sdkVersion", ""));
        assertEquals("1001", sdkPrefs().getString(QySPConfigConstant.SDK_CPID, null));
        assertEquals(0, sdkPrefs().getInt(QySPConfigConstant.SDK_ADSDK, -1));
        assertTrue(sdkPrefs().getBoolean(QySPConfigConstant.SDK_DEBUG, false));
        assertTrue(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_PRIVACY_SHOW, false));
        assertTrue(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_REQUEST_PERMISSION, false));
        assertTrue(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_PERMISSION_INSTRUCTIONS, false));
        assertEquals(1, config.getIsRealDev());
    }

    @Test
    public void initConfigTurnsOffOnlyOnZeroNeverTurnsDebugOffAndKeepsAllWithoutAFile() {
        // adsdk starts at 3, so the 0 read back below proves the reload overwrote it.
        QySPConfigManager.setAdsdk(activity, 3);
        QyGameConfig.CONFIG_FILE_NAME = "qy_game_off.ini";
        QyGameConfig.initConfig(activity);
        // The off ini turns the privacy and permission flags off, but debug stays true.
        assertTrue(sdkPrefs().getBoolean(QySPConfigConstant.SDK_DEBUG, false));
        assertFalse(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_PRIVACY_SHOW, true));
        assertFalse(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_REQUEST_PERMISSION, true));
        assertFalse(sdkPrefs().getBoolean(QySPConfigConstant.GAME_IS_PERMISSION_INSTRUCTIONS, true));
        // A non-numeric adsdk in the ini is stored as 0.
        assertEquals("non-numeric adsdk", 0, sdkPrefs().getInt(QySPConfigConstant.SDK_ADSDK, -1));
        assertEquals("", config.getGameId());
        assertEquals("", sdkPrefs().getString(QySPConfigConstant.SDK_CPID, null));
        assertEquals(0, config.getIsRealDev());

        // Loading a file that does not exist is expected to keep the values the previous load set,
        // so sdkVersion stays at the 2.0.0 from qy_game_off.ini.
        QyGameConfig.CONFIG_FILE_NAME = "missing.ini";
        QyGameConfig.initConfig(activity);
        assertEquals("2.0.0", config.getSdkVersion());
    }

    @Test
    public void baseParametersCarryTheGameAndDeviceAndATokenOnlyAfterLogin() {
        Map<String, Object> base = HttpParameter.baseParameter();
        assertEquals("7", base.get("gid"));
        assertEquals("1.0.0", base.get("sdkVersion"));
        assertEquals(Build.MODEL, base.get("model"));
        // assertEquals(long, long) does not apply to an Object argument, so 1 is boxed to an
        // Integer and the map value must be an Integer, not the string "1".
        assertEquals(1, base.get("versioncode"));
        assertEquals(1, base.get("isRealDev"));
        // The token joins the base parameters only once a user bean holding one is set.
        assertFalse(base.containsKey("token"));
        UserBean user = new UserBean();
        user.setToken("t1");
        config.setUserBean(user);
        assertEquals("t1", HttpParameter.baseParameter().get("token"));
    }

    @Test
    public void everySignedBuilderSignsAllItsEntriesWhateverTheirOrder() {
        Map<String, Object> sorted = new TreeMap<>(Map.of("b", "2", "a", "1"));
        // A fixed expected digest over a two-entry sorted map with key "k", checked as a
        // 32-character value.
        assertEquals("af97cb1e07cd9f9f1279e0bae215015d", LwCommonUtils.getParamSgin(sorted, "k"));
        Map<String, Object> ab = new LinkedHashMap<>(Map.of("a", "1"));
        ab.put("b", "2");
        Map<String, Object> ba = new LinkedHashMap<>(Map.of("b", "2"));
        ba.put("a", "1");
        // sign adds a sign entry to the map in place. Maps with equal entries in different
        // insertion order get the same sign, and changing one value changes it.
        HttpParameter.sign(ab);
        HttpParameter.sign(ba);
        assertEquals(ab.get("sign"), ba.get("sign"));
        Map<String, Object> changed = new LinkedHashMap<>(Map.of("a", "1", "b", "3"));
        HttpParameter.sign(changed);
        assertNotEquals(ab.get("sign"), changed.get("sign"));

        UserBean user = new UserBean();
        user.setToken("t1");
        config.setUserBean(user);
        Map<String, Object> init = HttpParameter.initParameter();
        assertEquals("1", init.get("pid"));
        assertSigned(init);
        Map<String, Object> roleUpload = HttpParameter.upGameRoleParameter(role());
        assertEquals("2", roleUpload.get("pid"));
        // Role upload carries pid "2" and type as an Integer 2, while init carries pid "1" as a
        // string.
        assertEquals(2, roleUpload.get("type"));
        assertEquals("r9", roleUpload.get("gameRoleID"));
        assertSigned(roleUpload);
        Map<String, Object> payStatus = HttpParameter.payStatusParameter("g42", 2);
        assertEquals("g42", payStatus.get("gameOrderId"));
        assertEquals(2, payStatus.get("adsdk"));
        assertSigned(payStatus);
        Map<String, Object> stay = HttpParameter.loginStayParameter();
        // Two entries: one parameter and its sign.
        assertEquals(2, stay.size());
        assertSigned(stay);
        assertSigned(HttpParameter.upDateStatus());
        // getHttpConcat returns a query string in which sign appears as 32 lowercase hex digits,
        // either first or between other pairs.
        assertTrue(HttpParameter.getHttpConcat().matches("(.*&)?sign=[0-9a-f]{32}(&.*)?"));
    }

    @Test
    public void payParameterIsASignedQueryOfBothBeansOrUnsignedWhenOneIsMissing() {
        OrderBean order = new OrderBean();
        order.setAmount("6");
        String query = HttpParameter.payParameter(order, role());
        assertTrue(query, query.matches("(.*&)?sign=[0-9a-f]{32}(&.*)?"));
        assertTrue(query, query.contains("amount=6") && query.contains("gameRoleID=r9") && query.contains("type=1"));
        String unsigned = HttpParameter.payParameter(order, null);
        assertFalse(unsigned, unsigned.contains("sign="));
    }

    /**
     * Template for an init reply: %d is the code and %s is spliced into data just before it
     * closes, to add an sdk object or nothing.
     */
    private static final String INIT_200 = "{\"code\":%d,\"data\":{\"loginPasswordUrl\":\"l\",\"payUrl\":\"https://example.com/pay\","
            + "\"personalCenterUrl\":\"m\",\"roleUpload\":\"r\",\"heartbeat\":\"h\",\"levitation_ball\":\"b\","
            + "\"packLogUrl\":\"c\",\"isStrong\":1,\"strongUrl\":\"https://example.com/update\",\"subUrl\":\"s\","
            + "\"isnotice\":1,\"noticeUrl\":\"https://example.com/notice\",\"isprivacy\":0,\"screen\":0,\"cpId\":\"c7\"%s}}";

    @Test
    public void initReply200SetsTheUrlsAndTheAdConfigAndACacheThatALaterReplyFallsBackTo() {
        String ad = ",\"sdk\":{\"adSdk\":1,\"adSet\":\"{}\",\"payStatus\":\"ps\",\"adApiRecordUrl\":\"ar\",\"loginStay\":\"ls\"}";
        assertTrue(DealRespData.dealInitData(String.format(INIT_200, 200, ad)));
        assertEquals("https://example.com/pay", config.getPayUrl());
        assertEquals("https://example.com/update", config.getUpdateUrl());
        assertEquals("https://example.com/notice", config.getNoticeUrl());
        assertEquals("c7", config.getCpid());
        assertEquals("c7", LwCommonUtils.getString("initxml", "cpid", ""));
        assertEquals("s", LwCommonUtils.getString("data", "subUrl", ""));
        assertEquals(1, config.getAdsdk());
        assertEquals("ads", config.getPluginName());
        assertEquals("ps", config.getPayStatus());

        // After clearing adsdk and payStatus, a 202 reply with adSdk 0 is accepted but leaves
        // payStatus empty. A later 200 reply with no sdk object restores adsdk 1, payStatus "ps"
        // and loginStay "ls", which only the first reply held. None of these replies calls a
        // listener.
        config.setAdsdk(0);
        config.setPayStatus("");
        assertTrue(DealRespData.dealInitData(String.format(INIT_200, 202, ",\"sdk\":{\"adSdk\":0,\"payStatus\":\"off\"}")));
        assertEquals("202 with adSdk 0 changes nothing", "", config.getPayStatus());
        assertTrue(DealRespData.dealInitData(String.format(INIT_200, 200, "")));
        assertEquals(1, config.getAdsdk());
        assertEquals("ps", config.getPayStatus());
        assertEquals("ls", config.getLoginStayUrl());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void initReply300SetsThePluginsUrlsAndName() {
        // For code 300 the sdk field is a JSON string, not an object, and its pluginName becomes
        // the config's plug-in name.
        assertTrue(DealRespData.dealInitData("{\"code\":300,\"data\":{\"checkUserUrl\":\"https://example.com/check\","
                + "\"createPayUrl\":\"https://example.com/create\",\"isnotice\":0,"
                + "\"sdk\":\"{\\\"APPID\\\":\\\"1\\\",\\\"pluginName\\\":\\\"union\\\"}\"}}"));
        assertEquals("https://example.com/check", config.getCheckUserUrl());
        assertEquals("https://example.com/create", config.getCreatePayUrl());
        assertEquals("union", config.getPluginName());
    }

    @Test
    public void initReplyOfAnotherCodeOrBadJsonTellsTheInitListener() {
        // Any other code returns false and passes the reply's msg to the init listener. Text that
        // is not JSON returns false with a fixed parse-error message, and the two calls keep their
        // order.
        assertFalse(DealRespData.dealInitData("{\"code\":500,\"msg\":\"closed\"}"));
        assertFalse(DealRespData.dealInitData("<html>"));
        assertEquals(List.of("init failed closed", "init failed 数据解析出错"), calls);
    }

    @Test
    public void loginReply200KeepsTheUserAndOthersTellTheLoginListener() {
        // The numeric sid 42 is kept as the string uID "42". A 401 passes msg to the login
        // listener, and a 200 with no data counts as a parse error.
        assertTrue(DealRespData.dealLoginData("{\"code\":200,\"data\":{\"sid\":42,\"stoken\":\"st\"}}"));
        assertEquals("42", config.getUserBean().getuID());
        assertEquals("st", config.getUserBean().getToken());
        assertFalse(DealRespData.dealLoginData("{\"code\":401,\"msg\":\"expired\"}"));
        assertFalse(DealRespData.dealLoginData("{\"code\":200}"));
        assertEquals(List.of("login failed expired", "login failed 数据解析出错"), calls);
    }

    @Test
    public void heartbeatPushType1ShowsATipOnTopAnd2AFloatMessage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // pushType 3 adds no view. Type 1 adds a tip titled pushTitle as the content view's first
        // child; clicking it starts an activity with pushUrl as its data and removes the tip. Type
        // 2 adds a fixed new-message text.
        DealRespData.dealHeartbeatData("{\"code\":200,\"data\":{\"pushType\":\"3\"}}");
        assertEquals(0, content.getChildCount());
        DealRespData.dealHeartbeatData("{\"code\":200,\"data\":{\"pushType\":\"1\",\"pushTitle\":\"Event\",\"pushUrl\":\"https://example.com/e\"}}");
        TextView tip = (TextView) content.getChildAt(0);
        assertEquals("Event", tip.getText().toString());
        tip.performClick();
        assertEquals("https://example.com/e", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, content.getChildCount());
        DealRespData.dealHeartbeatData("{\"code\":200,\"data\":{\"pushType\":\"2\"}}");
        assertEquals("您有一条新消息", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void jsonHelpersGiveEmptyOrZeroForMissingOrEmptyValuesAndThrowOnANonNumber() throws Exception {
        JSONObject data = new JSONObject("{\"n\":5,\"empty\":\"\",\"word\":\"abc\"}");
        assertEquals("5", DealRespData.getJsonObjString(data, "n"));
        assertEquals("", DealRespData.getJsonObjString(data, "empty"));
        assertEquals("", DealRespData.getJsonObjString(data, "missing"));
        assertEquals("", DealRespData.getJsonObjString(null, "n"));
        assertEquals(Integer.valueOf(5), DealRespData.getJsonObjInt(data, "n"));
        assertEquals(Integer.valueOf(0), DealRespData.getJsonObjInt(data, "empty"));
        assertEquals(Integer.valueOf(0), DealRespData.getJsonObjInt(data, "missing"));
        assertThrows(JSONException.class, () -> DealRespData.getJsonObjInt(data, "word"));
    }
}
