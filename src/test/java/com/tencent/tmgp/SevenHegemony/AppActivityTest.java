/*
 * Drives AppActivity under Robolectric and checks what it hands on: lifecycle calls and SDK calls
 * through ElManager's log lines, answers to Lua under the tag "Lua", GL view calls, dialogs,
 * started intents, toasts and the clipboard. Every test begins from a fully set-up activity and
 * reads results back from ShadowLog by tag. Static AppActivity methods are called the way Lua
 * calls them. Work that replies to Lua asynchronously is awaited with settle before the logs are
 * read.
 */
package com.tencent.tmgp.SevenHegemony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.el.sdk.management.ElManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void startGame() {
        // setup() runs create, start, postCreate, resume and visible, so the SDK init and the
        // first onStart and onResume are already logged when a test begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * ElManager.getInstance always returns one static instance, so a paid flag set by one test
     * would make payments in later tests succeed unless it is cleared here.
     */
    @After
    public void unpaid() {
        ElManager.getInstance().setPaid(false);
    }

    /** Runs the main looper, waits for the GL thread stand-in, then runs the main looper again. */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The latch task is queued after whatever the first idle posted to the GL thread, so it
        // counting down means that work has had its turn. The second idle then runs anything that
        // work posted back to the main thread.
        CountDownLatch gl = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(gl::countDown);
        // The wait is bounded so a GL queue that never drains fails the test after five seconds
        // instead of hanging it.
        assertTrue(gl.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the message text, in the order logged, so index 0 is the first message under that
     * tag in this test. The list is empty when the tag has nothing.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private Intent nextStarted() {
        // Returns the oldest started intent not yet read, and null once none is left. The settings
        // test relies on that null to prove nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gameStartAndLifecycleReachTheSdkAndTheGlView() {
        // The leading 1 matches the code ElManager.SDKinit passes to sdk_initOnSuccess. Seeing
        // this entry shows init finished during setup.
        assertEquals("1---初始化成功", logs("elang_init").get(0));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // This chain adds a second stop and restart cycle, a new intent and a configuration
        // change, and each one must reach ElManager in this order.
        controller.pause().stop().restart().resume().newIntent(new Intent("again"))
                .configurationChange(new Configuration());
        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 3);
        // Request code 3 and result code 7 come back as "onActivityResult 3 7", which proves both
        // codes are passed on unchanged.
        shadowOf(activity).receiveResult(pick, 7, null);
        activity.onRequestPermissionsResult(100, new String[] {"p"}, new int[] {-1});
        controller.pause().stop().destroy();
        // SDKinit sits between onCreate and onStart, so the SDK is initialised before onStart is
        // passed on. The intent entry is Intent.toString of the "again" intent.
        assertEquals(String.join(",", "onCreate", "SDKinit", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onNewIntent Intent { act=again }", "onConfigurationChanged",
                "onActivityResult 3 7", "onRequestPermissionsResult 100", "onPause", "onStop", "onDestroy"),
                String.join(",", logs("ElManager")));
        // Trace: setup gives onStart and onResume. Each pause().stop() gives two onPause entries.
        // restart().resume() gives onStart and onResume. The new intent, the configuration change
        // and destroy add nothing.
        assertEquals(List.of("onStart", "onResume", "onPause", "onPause", "onStart", "onResume", "onPause", "onPause"),
                logs("Cocos2dxGLSurfaceView"));
    }

    @Test
    public void loginAndLogoutFromLuaAnswerLua() throws InterruptedException {
        AppActivity.onStartLogin();
        settle();
        // The login answer is uid;token;1. The uid is the first 8 hex characters of a UUID and the
        // token is a whole 36-character UUID, so the pattern checks the format, not the values,
        // which are random. The message argument prints the real line on failure.
        assertTrue(logs("Lua").get(0), logs("Lua").get(0).matches("onLoginSuccess\\([0-9a-f]{8};[0-9a-f-]{36};1\\)"));
        AppActivity.onStartLogOut();
        settle();
        // Index 1 because the login answer already fills index 0.
        assertEquals("onLogOutSuccess(onLogOutSuccess)", logs("Lua").get(1));
    }

    @Test
    public void channelIdIsTheSdks() {
        // Compared against ElManager's live value rather than a literal, so the test holds
        // whatever channel id the SDK reports.
        assertEquals(ElManager.getInstance().getCustChannelid(), AppActivity.getChannelId());
    }

    @Test
    public void roleReportHandsTheSdkTheRoleAndRefusesANonNumericLevel() {
        AppActivity.reportRoleInfo("1", "r9", "30", "s1", "Hero", "Server 1", "Guild", "12345", "5");
        String role = logs("ElManager").get(logs("ElManager").size() - 1);
        // Level "30" and vip "5" reach int fields and power reaches a long field. last_login_time
        // is set when the call is made, so any digits are accepted.
        assertTrue(role, role.matches("SDKupRoleInfo \\{type=1, role_id=r9, role_level=30, server_id=s1, role_name=Hero, "
                + "sname=Server 1, party_name=Guild, power=12345, last_login_time=\\d+, vip_level=5}"));
        int reports = logs("ElManager").size();
        // The level is parsed before the SDK is called, so "high" throws out of reportRoleInfo
        // uncaught. The unchanged log count proves SDKupRoleInfo never ran.
        assertThrows(NumberFormatException.class,
                () -> AppActivity.reportRoleInfo("1", "r9", "high", "s1", "Hero", "Server 1", "Guild", "12345", "5"));
        assertEquals(reports, logs("ElManager").size());
    }

    @Test
    public void payFromLuaReadsEachFieldByIndexAndAnswersLuaOnlyWhenPaid() throws InterruptedException {
        AppActivity.onStartPay("s1|6|r9|Hero|gems|p1|1|ord42|30|5|ext|Server 1|Gems");
        settle();
        // Trace by index: field 0 "s1" goes to server_id, field 1 "6" to money, and so on through
        // field 12 "Gems" to product_name. The trailing "unpaid" comes from ElManager while its
        // paid flag is false.
        assertEquals("SDKpay {server_id=s1, money=6, role_id=r9, role_name=Hero, product_dest=gems, product_id=p1, "
                + "product_num=1, cp_order_no=ord42, role_level=30, vip_level=5, cp_ext=ext, sname=Server 1, "
                + "product_name=Gems} unpaid", logs("ElManager").get(logs("ElManager").size() - 1));
        // The last three fields are empty. String.split without a negative limit drops trailing
        // empty strings, so this case catches a parse that would lose them. They must arrive as ""
        // rather than null.
        AppActivity.onStartPay("s1|6|r9|Hero|gems|p1|1|ord42|30|5|||");
        settle();
        assertTrue(logs("ElManager").get(logs("ElManager").size() - 1).endsWith("cp_ext=, sname=, product_name=} unpaid"));
        // When unpaid, ElManager never calls sdk_payOnsuccess, so both calls above leave Lua with
        // nothing.
        assertTrue(logs("Lua").isEmpty());

        ElManager.getInstance().setPaid(true);
        AppActivity.showLoadingDialog();
        AppActivity.onStartPay("s1|6|r9|Hero|gems|p1|1|ord42|30|5|ext|Server 1|Gems");
        settle();
        // Exactly one Lua entry: the 1 is the code ElManager passes to sdk_payOnsuccess when paid.
        // The dialog check shows this success path also hides the loading dialog opened just
        // before.
        assertEquals(List.of("onSDKPayCallBack(1)"), logs("Lua"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingDialogShowsAndHidesDirectlyAndThroughTheHandler() {
        AppActivity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppActivity.hideLoadingDialog();
        assertFalse(loading.isShowing());
        // sendEmptyMessage only queues the message, so the looper must idle before the dialog
        // state changes. Message 1 shows the dialog and 2 hides it, the same as the direct calls.
        AppActivity.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppActivity.mHandler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webViewShowsOverTheGameAndGoesAway() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.showWebView("https://example.com/notice", 1);
        // The page is read as the last child of the content view, with the WebView as its first
        // child.
        RelativeLayout page = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://example.com/notice", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        activity.hideWebView();
        // A null parent shows hideWebView detached the whole page, not just the WebView.
        assertEquals(null, page.getParent());
        // Passes only if setting a background from a file name the test never provides returns
        // normally.
        activity.setWebViewBg("missing.png");
    }

    @Test
    public void backGoesToTheSdksExit() {
        // ElManager.SDKexit finishes the activity it is given, so isFinishing proves the back
        // press reached it.
        activity.onBackPressed();
        assertTrue(logs("ElManager").contains("SDKexit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openLinkStartsAViewIntentInANewTask() {
        AppActivity.openLink("https://example.com/news");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void systemLogGoesToLuaPrint() {
        AppActivity.systemLog("hello from lua");
        assertEquals(List.of("hello from lua"), logs("LuaPrint"));
    }

    @Test
    public void settingsOpenTheBrandsPageOrFallBackToTheDetailsPage() {
        Uri app = Uri.fromParts("package", activity.getPackageName(), null);
        activity.openSetting();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(app, details.getData());

        // With the default brand the plain details page opened. With HUAWEI the brand's own
        // package is targeted instead.
        ShadowBuild.setBrand("HUAWEI");
        activity.openSetting();
        assertEquals("com.huawei.systemmanager", nextStarted().getComponent().getPackageName());
        // From here an intent that no activity resolves fails to start. The Huawei page now fails
        // and the code falls back to the details intent, which the resolve info below makes
        // resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(details, settings);
        activity.openSetting();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        ShadowBuild.setBrand("OPPO");
        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.coloros.safecenter";
        shadowOf(activity.getPackageManager()).installPackage(noLauncher);
        activity.openSetting();
        // An OPPO device whose package is installed without a launchable activity starts nothing
        // at all, not even the details fallback.
        assertEquals(null, nextStarted());

        Intent built = activity.getAppDetailSettingIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, built.getAction());
        assertEquals(app, built.getData());
        assertTrue((built.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void permissionDialogOpensTheDetailsPageAndFinishes() {
        activity.showPermissionDialog(2);
        // Argument 2 opens no dialog at all, since the latest dialog is still null.
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.showPermissionDialog(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click handler's work may be posted, so the looper is idled before the started intent
        // and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), details.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipboardCopiesWithAToastAndReadsBack() {
        // An empty clipboard reads as "" rather than null.
        assertEquals("", AppActivity.getTextFromClipboard());
        AppActivity.copyTextToClipboard("invite code 42");
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("invite code 42", AppActivity.getTextFromClipboard());
    }
}
