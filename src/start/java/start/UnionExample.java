/*
 * Drives the union plug-in through the calls a game makes, in order, against a local QuYouBackend,
 * and prints each listener answer along with what Android showed after each step. The role and
 * order beans are filled by reflection from the properties file. The activity and the listeners
 * are handed to QuYouSdk, and the ini config is loaded, before the init request. The init reply is
 * parsed before any adapter call, so the URLs it sets are in place. step decides whether a backend
 * call was answered by comparing seen() before and after the call.
 */
package start;

import android.app.Activity;

import backend.QuYouBackend;

import cn.tellevel.qysdk.QuYouSdk;
import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.bean.UserBean;
import cn.tellevel.qysdk.http.HttpParameter;
import cn.tellevel.qysdk.http.HttpRespListener;
import cn.tellevel.qysdk.http.HttpUtils;
import cn.tellevel.qysdk.listener.InitListener;
import cn.tellevel.qysdk.listener.LoginListener;
import cn.tellevel.qysdk.model.QyGameConfig;
import cn.tellevel.qysdk.utils.DealRespData;
import cn.tellevel.union.plugin.UnionChannelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * The union plug-in's example: plays the QuYou SDK's part against the backend stand-in, with the
 * role and the order read from the properties file named by -Dorder (keyed by the beans' field
 * names). Not part of the test run:
 * mvn test -Dtest=UnionExample -Dorder=src/start/order.properties
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {

    /**
     * Count of listener callbacks; seen() adds it to the toast and dialog counts.
     */
    private int answers;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Properties values = new Properties();
        // -Dorder is required: without it getProperty returns null and opening the reader throws
        // before anything runs.
        try (Reader in = new FileReader(System.getProperty("order"), java.nio.charset.StandardCharsets.UTF_8)) {
            values.load(in);
        }
        // The same properties feed both beans, so a key that names a field in both sets it in
        // both.
        GameRoleBean role = fill(new GameRoleBean(), values);
        OrderBean order = fill(new OrderBean(), values);

        // The test of the same backend shows these two values reaching Kyzh's init as appId and
        // logKey.
        QuYouBackend backend = new QuYouBackend("10001", "kyzh-log-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginListener login = new LoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                answer("login listener: onSuccess sid=" + user.getuID() + " stoken=" + user.getToken());
            }

            @Override
            public void onFailed(String msg) {
                answer("login listener: onFailed " + msg);
            }
        };
        QuYouSdk.getInstance().setActivity(activity);
        QuYouSdk.getInstance().setLoginListener(login);
        // One listener serves both login and account switching, so their results print alike.
        QuYouSdk.getInstance().setSwitchAccountListener(login);
        QuYouSdk.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                answer("init listener: onSuccess");
            }

            @Override
            public void onFailed(String msg) {
                answer("init listener: onFailed " + msg);
            }
        });

        // Must precede the init request, because the init parameters (game id, SDK version) come
        // from the config this loads.
        QyGameConfig.initConfig(activity);
        // Posts init directly and hands the reply to dealInitData, which fills the URLs and
        // plug-in config that later steps use; the reply comes back on the main looper, which
        // waitFor drives.
        step("init", true, () -> HttpUtils.getInstance().post(backend.url("init"), HttpParameter.initParameter(),
                new HttpRespListener() {
                    @Override
                    public boolean onSuccess(String response) {
                        answer("init reply handled: " + DealRespData.dealInitData(response));
                        return true;
                    }

                    @Override
                    public void onFail(String reason) {
                        answer("init request failed: " + reason);
                    }
                }));
        UnionChannelAdapter adapter = new UnionChannelAdapter();
        // A step that does not call the backend waits for nothing: waitFor idles the looper once
        // and returns.
        step("initSuccess", false, () -> adapter.initSuccess(activity));
        step("login", true, () -> adapter.login(activity));
        step("updateGameRole", false, () -> adapter.updateGameRole(activity, role));
        step("pay", true, () -> adapter.pay(activity, order, role));
        step("setSwitchUser", false, () -> adapter.setSwitchUser(activity));
        step("loginOut", false, () -> adapter.loginOut(activity));
        step("exit", false, () -> adapter.exit(activity));
        // Stops the backend's server once every step has run.
        backend.stop();
    }

    private void answer(String text) {
        answers++;
        System.out.println("  " + text);
    }

    /**
     * Runs one call, then the main looper; for a call to the backend, until it is answered (a
     * listener, a toast or a dialog).
     */
    private void step(String name, boolean toBackend, Runnable call) throws InterruptedException {
        System.out.println("> " + name);
        // Snapshot taken before the call, so anything the call itself causes counts as an answer.
        int before = seen();
        call.run();
        // If no answer arrives within ten seconds, waitFor returns quietly and the step's print
        // shows whatever appeared.
        Shown.waitFor(() -> !toBackend || seen() > before);
        Shown.print();
    }

    private int seen() {
        // Any new listener call, toast or dialog raises this sum, and that increase is all step
        // looks for.
        return answers + ShadowToast.shownToastCount() + ShadowDialog.getShownDialogs().size();
    }

    private static <T> T fill(T bean, Properties values) throws IllegalAccessException {
        // getDeclaredFields covers only the bean's own class, not inherited fields.
        for (Field field : bean.getClass().getDeclaredFields()) {
            String value = values.getProperty(field.getName());
            if (value != null) {
                field.setAccessible(true);
                // An int field gets the parsed number and every other field gets the raw string;
                // for example a line key=5 sets an int field named key to 5 and a String field to
                // "5". A non-numeric value for an int field throws NumberFormatException, and a
                // field of any other non-String type makes set throw.
                field.set(bean, field.getType() == int.class ? Integer.valueOf(value) : value);
            }
        }
        return bean;
    }
}
