/*
 * Drives UnionChannelAdapter as the QuYou SDK would, against the loopback QuYouBackend, with extra
 * one-reply HttpServers for the error paths. Before each test a fresh activity and recording
 * listeners are installed, the ini is loaded, and a real init request is posted and parsed, so the
 * config holds the backend's URLs and plug-in settings. Kyzh calls are observed through its log
 * lines via AppActivityTest.logs. Replies arrive on the main looper, so waitFor idles it until a
 * condition holds, and @After stops every server.
 */
package cn.tellevel.union.plugin;

import static com.tencent.tmgp.SevenHegemony.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.QuYouBackend;

import cn.tellevel.qysdk.QuYouSdk;
import cn.tellevel.qysdk.QuYouSdkLibraryTest;
import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.http.HttpParameter;
import cn.tellevel.qysdk.http.HttpRespListener;
import cn.tellevel.qysdk.http.HttpUtils;
import cn.tellevel.qysdk.model.QyGameConfig;
import cn.tellevel.qysdk.utils.DealRespData;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import com.kyzh.sdk2.init.KyzhLib;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The plug-in as the QuYou SDK drives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionChannelAdapterTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Servers made by replyWith, stopped after each test together with the backend.
     */
    private final List<HttpServer> replyServers = new ArrayList<>();
    private final QuYouSdkConfig config = QuYouSdkConfig.getInstance();
    private final UnionChannelAdapter adapter = new UnionChannelAdapter();
    private QuYouBackend backend;
    private Activity activity;

    @Before
    public void initAgainstTheBackend() throws IOException {
        backend = new QuYouBackend("10001", "key1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuYouSdk.getInstance().setActivity(activity);
        QuYouSdkLibraryTest.recordListenerCalls(calls);
        QyGameConfig.initConfig(activity);
        // Fails setup unless the backend's init reply parses, so every test starts from the
        // backend's URLs.
        assertTrue(DealRespData.dealInitData(post(backend.url("init"), HttpParameter.initParameter())));
    }

    @After
    public void stopServers() {
        // config is a singleton, and an update URL set by a test would otherwise make initSuccess
        // show an update page in later tests.
        config.setUpdateUrl("");
        backend.stop();
        replyServers.forEach(server -> server.stop(0));
    }

    /**
     * Unlike Shown.waitFor, this fails the test after ten seconds, and it yields between idles
     * instead of sleeping.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Posts through HttpUtils and returns the body, or "fail " and the reason. */
    static String post(String url, Map<String, Object> params) {
        // A one-element array, so the anonymous listener can hand back the result; null means no
        // answer yet.
        String[] answer = {null};
        HttpUtils.getInstance().post(url, params, new HttpRespListener() {
            @Override
            public boolean onSuccess(String response) {
                // Replies must be delivered on the main looper, which is why waitFor has to idle
                // it for an answer to arrive.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answer[0] = response;
                return true;
            }

            @Override
            public void onFail(String reason) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answer[0] = "fail " + reason;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A loopback server that gives every request the same reply. */
    private String replyWith(String reply) throws IOException {
        // Port 0 takes any free loopback port, and the URL below reads the bound port back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Every request gets status 200 with the reply as body and its UTF-8 byte length as
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        replyServers.add(server);
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * Expects every shown dialog to hold a WebView as the content view's first child and returns
     * their loaded URLs in the order shown.
     */
    static List<String> pagesShown() {
        List<String> urls = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            urls.add(shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
        return urls;
    }

    private static GameRoleBean role() {
        GameRoleBean role = new GameRoleBean();
        role.setGameRoleID("r9");
        role.setGameRoleName("Hero");
        role.setLevel("30");
        role.setServerID("s1");
        role.setServerName("Server 1");
        return role;
    }

    private static OrderBean order(String amount) {
        OrderBean order = new OrderBean();
        order.setAmount(amount);
        order.setGameOrderId("g42");
        order.setGoodsID("p1");
        order.setGoodsName("Gems");
        order.setGoodsCount(1);
        return order;
    }

    @Test
    public void initSuccessInitsKyzhWithTheServersSdkConfig() {
        // With the backend's config, init reports success and shows a toast; Kyzh is initialised
        // with the app id and log key the backend was created with, and no page opens.
        adapter.initSuccess(activity);
        assertEquals(List.of("init ok"), calls);
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals("init appId=10001 logKey=key1", logs("Kyzh").get(0));
        assertTrue(pagesShown().isEmpty());
    }

    @Test
    public void initSuccessShowsTheNoticeAndUpdatePagesAndTellsOfAKyzhError() {
        // A notice page opens before the update page, and an empty APPID makes Kyzh's init fail,
        // which reaches the init listener as a third-party-SDK failure text.
        config.setIsNotice(1);
        config.setNoticeUrl("https://example.com/notice");
        config.setUpdateUrl("https://example.com/update");
        config.setSdk("{\"APPID\":\"\",\"LOGKEY\":\"key1\",\"pluginName\":\"union\"}");
        adapter.initSuccess(activity);
        assertEquals(List.of("https://example.com/notice", "https://example.com/update"), pagesShown());
        assertEquals(List.of("init failed 第三方SDK初始化失败!"), calls);
    }

    @Test
    public void loginChecksTheKyzhGuestWithTheServerAndStoresOnlyANewAccount() {
        adapter.login(activity);
        waitFor(() -> !calls.isEmpty());
        // Takes the guest uid digits from Kyzh's first log line; the SDK user id is "qy" followed
        // by them.
        String uid = logs("Kyzh").get(0).replaceAll("startLogin guest uid=(\\d+) .*", "$1");
        assertEquals(List.of("login qy" + uid), calls);
        assertEquals("qy" + uid, config.getUserBean().getuID());
        assertEquals("qy" + uid, LwCommonUtils.getString("data", "account", ""));
        // A first login stores the account with an 8-character password; once an account is
        // stored, a later login keeps it and still reports the same user.
        assertEquals(8, LwCommonUtils.getString("data", "password", "").length());
        assertFalse(config.getOaid().isEmpty());

        LwCommonUtils.putString("data", "account", "kept");
        adapter.login(activity);
        waitFor(() -> calls.size() == 2);
        assertEquals("login qy" + uid, calls.get(1));
        assertEquals("kept", LwCommonUtils.getString("data", "account", ""));
    }

    @Test
    public void loginTellsTheListenerOfACancelAnotherCodeABadReplyAndNoServer() throws IOException {
        // Four failure paths: a cancelled Kyzh login, a 500 reply, a body that is not JSON, and a
        // stopped backend. Replies can come back in any order, so only membership is checked.
        KyzhLib.cancelNextLogin();
        adapter.login(activity);
        config.setCheckUserUrl(replyWith("{\"code\":500,\"msg\":\"busy\"}"));
        adapter.login(activity);
        config.setCheckUserUrl(replyWith("not json"));
        adapter.login(activity);
        config.setCheckUserUrl(backend.url("checkUser"));
        backend.stop();
        adapter.login(activity);
        waitFor(() -> calls.size() == 4);
        assertTrue(calls.contains("login failed cancelled"));
        assertTrue(calls.contains("login failed 请求失败,state=500提示:busy"));
        assertTrue(calls.contains("login failed YQSDK解析数据失败"));
        // The connection failure's message starts with a fixed login-failed prefix followed by the
        // reason, so only the prefix is checked.
        assertTrue(calls.toString(), calls.stream().anyMatch(call -> call.startsWith("login failed 登录失败：")));
    }

    @Test
    public void loginOutLogsOutOfKyzhWithAToast() {
        adapter.loginOut(activity);
        assertEquals(List.of("logOut"), logs("Kyzh"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchUserHandsKyzhTheListenerAndASwitchShowsAToast() {
        adapter.setSwitchUser(activity);
        // setSwitchUser hands Kyzh the listener, and a switch triggered from KyzhLib shows the
        // switch toast.
        KyzhLib.switchAccount();
        assertEquals("账号切换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateGameRoleReachesKyzh() {
        adapter.updateGameRole(activity, role());
        // The role reaches Kyzh with name, id, level, a 0, server id and server name, in that
        // order.
        assertEquals(List.of("pushRoleInfo Hero r9 30 0 s1 Server 1"), logs("Kyzh"));
    }

    @Test
    public void payCreatesTheOrderThenKyzhAnswersUnpaid() {
        adapter.pay(activity, order("6"), role());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String pay = logs("Kyzh").get(0);
        assertTrue(pay, pay.matches("startPay orderId=QY\\d+ amount=6 serverId=s1 roleId=r9: unpaid"));
    }

    @Test
    public void payOpensThePayPageOn300AndTellsOfARefusalAndNoServerWithAToastOnly() throws IOException {
        // A 300 reply opens a page at payUrl with the order as its query. A missing amount makes
        // the backend refuse, and its message is shown as a toast. A stopped backend shows an
        // exception toast. No listener is called on any of these paths.
        config.setCreatePayUrl(replyWith("{\"code\":300,\"data\":{\"payUrl\":\"https://example.com/pay\"}}"));
        adapter.pay(activity, order("6"), role());
        waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
        String page = pagesShown().get(0);
        assertTrue(page, page.startsWith("https://example.com/pay?") && page.contains("amount=6"));

        config.setCreatePayUrl(backend.url("createPay"));
        adapter.pay(activity, order(null), role());
        waitFor(() -> "amount and gameOrderId are required".equals(ShadowToast.getTextOfLatestToast()));
        backend.stop();
        adapter.pay(activity, order("6"), role());
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Exception"));
        assertEquals(List.of(), calls);
    }

    @Test
    public void exitDoesNothing() {
        // exit makes no Kyzh call and shows no toast.
        adapter.exit(activity);
        assertTrue(logs("Kyzh").isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
