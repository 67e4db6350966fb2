/*
 * Runs the Cocos2d-x game activity and connects it to the ElManager SDK. Most lifecycle callbacks
 * are passed on to the SDK, and static entry points start login, logout, payment and role
 * reporting. SDK results come back through sdkInterface, which switches to the GL thread and calls
 * Lua global functions; pay results go through PayCallbackRunnable, which also hides the shared
 * loading dialog through mHandler. onCreate sets the static mInstance and enterGame builds
 * mWebViewHelper, so the helpers that rely on either only work after onCreate. The remaining
 * methods open a permission or app-details settings screen chosen by device brand, and fall back
 * to the generic app-details page when a brand-specific screen cannot be started.
 */
package com.tencent.tmgp.SevenHegemony;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.el.sdk.bean.CpuserDao;
import com.el.sdk.bean.SDKpayBean;
import com.el.sdk.bean.SdkRoleBean;
import com.el.sdk.interfaces.SDKDockingInterface;
import com.el.sdk.management.ElManager;
import com.tencent.tmgp.SevenHegemony.utils.WebViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    private static final int MSG_SHOW_LOADING = 1;
    /**
     * Package-private rather than private so PayCallbackRunnable can post it to mHandler after a
     * pay result reaches Lua.
     */
    static final int MSG_HIDE_LOADING = 2;

    /**
     * Holds the one dialog this class tracks; showLoadingDialog dismisses the previous one before
     * replacing it, so a second show does not leave an orphan dialog on screen.
     */
    private static ProgressDialog mLoadingDialog;
    /**
     * Log tag used by openSetting and goXiaoMiMainager to record the brand and ROM version string
     * that picked the settings route.
     */
    private final String TAG = "PermissionPageManager";
    /**
     * Passed both as the action string of the brand intents and as the package extra that the
     * settings screens receive.
     */
    private String packageName = "com.tencent.tmgp.SevenHegemony";

    private boolean      isFirstLogin       = false;
    /**
     * Set by enterGame to the current time in whole seconds since the epoch.
     */
    private long    mReAuthorizeTime      = 0;
    boolean isInited = false;

    RelativeLayout mWebViewLayout = null;
    RelativeLayout mBgLayout = null;
    WebView mWebView = null;
    Button mCloseButton = null;
    ImageView mWebViewTitleBg = null;
    RelativeLayout mSplashLayout = null;

    private WebViewHelper mWebViewHelper;

    /**
     * Null until onCreate runs; getInstance, showPermissionDialog, goIntentSetting and
     * doStartApplicationWithPackageName all read it.
     */
    static AppActivity mInstance = null;

    /**
     * Static handler that shows or hides the shared loading dialog.
     */
    public static Handler mHandler = new Handler() {
        // Only the two MSG_ codes act; any other what value falls through the switch and is
        // ignored.
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_HIDE_LOADING:
                    hideLoadingDialog();
                    break;
            }
        }
    };

    private static class HandlerExtension extends Handler {

        /**
         * A weak reference, so a message still waiting in the queue does not keep a finished
         * activity from being garbage-collected.
         */
        WeakReference<AppActivity> mActivity;

        HandlerExtension(AppActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    final int SPLASH_DELAY_TIME = 3000;
    private List<String> mPermissions = null;
    /**
     * Only this request code has its denials counted in onRequestPermissionsResult; other codes go
     * straight on to super and the SDK.
     */
    private final int PERMISSION_REQUEST_CODE = 100;

    /**
     * mInstance is set before the SDK is initialised, so getInstance() and the mInstance-based
     * helpers work from the SDK callbacks onward. The SDK receives onCreate before SDKinit.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInstance = this;
        ElManager.getInstance().onCreate(this, savedInstanceState);
        ElManager.getInstance().SDKinit(this,true,sdkInterface);
        // Runs after SDKinit. It creates mWebViewHelper, so showWebView and hideWebView need
        // onCreate to have finished.
        enterGame();
    }

    /**
     * Static, so the name from the latest login outlives any single activity object.
     */
    private static String userName = "";
    /**
     * Callbacks from ElManager. Login, logout and pay results are forwarded to Lua; init is only
     * logged.
     */
    SDKDockingInterface sdkInterface = new SDKDockingInterface() {
        @Override
        public void sdk_initOnSuccess(int code) {
            // Only logs the code; nothing is sent to Lua on init.
            Log.e("elang_init",code+"---初始化成功");
        }

        @Override
        public void sdk_loginOnSuccess(CpuserDao udao) {
            String token = udao.getToken();
            String uid = udao.getUid();
            String platform = ElManager.getInstance().getCustChannelid();

            userName = udao.getUname();
            // Semicolon-separated payload, for example uid 1001, token abc and channel 7 give
            // "1001;abc;7".
            final String data =  uid + ";" + token + ";" + platform;

            // the token is left out of the log
            Log.e("Login", uid + ";" + platform);
            // Lua global functions are called on the GL thread rather than on the thread that
            // delivered the SDK callback.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Any exception from the Lua call is caught and logged, so a failed call
                        // does not escape the runnable on the GL thread.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLoginSuccess", data);
                    }catch(Exception e){
                        Log.e("LuaCall", "调用失败: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void sdk_releOnsuccess(int code) {

        }

        @Override
        public void sdk_loginoutOnsuccess(int code) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Log.e("LogOut", "LogOut");
                        // Lua receives its own function name as the argument string.
                        String data = "onLogOutSuccess";
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLogOutSuccess", data);
                    }catch(Exception e){
                        Log.e("LuaCall", "调用失败: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void sdk_payOnsuccess(int code,String orderid,String monery) {
            Log.e("sdk_payOnsuccess","sdk_payOnsuccess");
            Log.e("sdk_payOnsuccess",orderid);
            // Only the result code is forwarded, as a string such as "0"; the order id is logged
            // and the amount is dropped.
            Cocos2dxHelper.runOnGLThread(new PayCallbackRunnable(String.valueOf(code)));
        }
    };

    /**
     * The SDK login call is moved onto the UI thread. Its result arrives later through
     * sdk_loginOnSuccess, not as a return value.
     */
    public static void onStartLogin()
    {
        Activity context = Cocos2dxHelper.getActivity();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElManager.getInstance().SDKlogin(Cocos2dxHelper.getActivity());
                //sdk登录接口
            }
        });
    }

    /**
     * Delegates to mWebViewHelper, which exists only after enterGame has run in onCreate.
     */
    public void showWebView(String url, int titleType) {
        Log.e("java showWebView", url);
        mWebViewHelper.showWebView(this,  url, titleType);
    }

    public void hideWebView() {
        mWebViewHelper.hideWebView();
    }

    /**
     * imgUrl is an asset path opened through AssetManager, not a web address. A missing asset
     * raises IOException, which is printed rather than thrown.
     */
    public void setWebViewBg(String imgUrl) {
        try {
            AssetManager am    = getAssets();
            InputStream  is    = am.open(imgUrl);
            Bitmap       image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            System.out.println("set webview bg failed!===" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Logout also runs on the UI thread; the result returns through sdk_loginoutOnsuccess, which
     * calls onLogOutSuccess in Lua.
     */
    public static void onStartLogOut()
    {
        Activity context = Cocos2dxHelper.getActivity();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElManager.getInstance().SDKloguot(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * The same channel id that sdk_loginOnSuccess appends as the third field of the login payload.
     */
    public static String getChannelId()
    {
        String channelId = ElManager.getInstance().getCustChannelid();
        Log.e("getChannelId",channelId);
        return channelId;
    }

    /**
     * Every numeric argument arrives as a string: tp, roleLv and vipLv go through Integer.parseInt
     * and power through Long.parseLong. A non-numeric value throws NumberFormatException to the
     * caller before the SDK is called. Unlike login and pay, the report is sent on the caller's
     * thread.
     */
    public static void reportRoleInfo(String tp, String roleId, String roleLv, String serverId, String roleName, String serverName, String guildName, String power, String vipLv)
    {
        Log.e("ReportRoleInfo", roleId);
        SdkRoleBean gameRole = new SdkRoleBean();
        gameRole.setType(Integer.parseInt(tp));
        gameRole.setRole_id(roleId); //角色id
        gameRole.setRole_level(Integer.parseInt(roleLv)); //角色等级
        gameRole.setServer_id(serverId);//游戏服务器id
        gameRole.setRole_name(roleName);//角色名
        gameRole.setSname(serverName);//区名
        gameRole.setParty_name(guildName);//工会
        gameRole.setPower(Long.parseLong(power));//角色战斗力
        // Epoch milliseconds divided by 1000 gives seconds, which are then narrowed to int for the
        // bean.
        gameRole.setLast_login_time((int) (System.currentTimeMillis() / 1000));//最近登录时间，单位秒
        gameRole.setVip_level(Integer.parseInt(vipLv));//角色VIP等级
        ElManager.getInstance().SDKupRoleInfo(Cocos2dxHelper.getActivity(),gameRole);//上传用户信息接口
    }

    /**
     * Lua passes 13 fields joined by '|', read by index 0..12 in the order below. For example,
     * "s1|6|r9|Hero|gems|p1|1|ord42|30|5|ext|Server 1|Gems". The split is a regex, so the pipe
     * must be escaped. The limit -1 keeps trailing empty strings, so an empty product name or
     * cp_ext stays in its place.
     */
    public static void onStartPay(String message)
    {
        Log.e("onStartPay", message);
        // All indices 0 to 12 are read below, so the message needs at least 12 separators; any
        // fields after index 12 are ignored.
        String[] payInfo = message.split("\\|", -1);
        for(String field:payInfo)
            System.out.println(field);

        Activity context = Cocos2dxHelper.getActivity();
        // The bean is built and SDKpay is called on the UI thread; payInfo is captured by the
        // runnable, which is why it is never reassigned.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SDKpayBean bean = new SDKpayBean();//实例化支付数据实体类
                bean.setServer_id(payInfo[0]);//支付服务器ID
                bean.setMoney(payInfo[1]);//支付价格
                bean.setRole_id(payInfo[2]);//角色ID
                bean.setRole_name(payInfo[3]);//角色名称
                bean.setProduct_dest(payInfo[4]);//商品描述
                bean.setProduct_id(payInfo[5]);//商品ID
                bean.setProduct_num(payInfo[6]);//商品数量
                bean.setCp_order_no(payInfo[7]);//本地订单号
                bean.setRole_level(payInfo[8]);//角色等级
                bean.setVip_level(payInfo[9]);//vip等级
                bean.setCp_ext(payInfo[10]);//额外参数
                bean.setSname(payInfo[11]);//服务器名称
                bean.setProduct_name(payInfo[12]);//商品名
                ElManager.getInstance().SDKpay(Cocos2dxHelper.getActivity(),bean);
            }
        });
    }

    /**
     * Called once from onCreate after the SDK has been initialised.
     */
    private void enterGame(){
        //常亮不让锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mWebViewHelper = new WebViewHelper();

        mReAuthorizeTime = System.currentTimeMillis() / 1000;
        // Marks that the first login is still pending after start-up.
        isFirstLogin = true;
    }

    /**
     * super.onBackPressed is not called, so the back key does not finish the activity; SDKexit
     * receives it instead.
     */
    public void onBackPressed() {
        Log.e("onBackPressed", "onBackPressed");
        ElManager.getInstance().SDKexit(this);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus)
    {
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // The GL view is paused along with the activity, and onStop pauses it again, so rendering
        // stays stopped while the game is in the background.
        mGLSurfaceView.onPause();
        ElManager.getInstance().onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        mGLSurfaceView.onResume();
        ElManager.getInstance().onResume(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ElManager.getInstance().onNewIntent(this, intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ElManager.getInstance().onDestroy(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ElManager.getInstance().onConfigurationChanged(this, newConfig);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        ElManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static AppActivity getInstance()
    {
        return mInstance;
    }

    private long pauseTime = System.currentTimeMillis() / 10000;



    /**
     * FLAG_ACTIVITY_NEW_TASK is added and the Uri is parsed unchecked; if no app handles the link,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openLink(String linkUrl)
    {
        Log.e("openLink", linkUrl);
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity context = Cocos2dxHelper.getActivity();
        context.startActivity(intent1);
    }

    public static void systemLog(String logInfo)
    {
        Log.e("LuaPrint", logInfo);
    }

    /**
     * Build.BRAND is compared with String.equals, so a brand only takes its branch when case and
     * spelling match exactly. Any other brand goes to the generic app-details screen.
     */
    public void openSetting() {
        String manufacturer = Build.BRAND;
        Log.w(TAG, manufacturer);
        if (manufacturer.equals("HUAWEI")) {
            goHuaWeiMainager();
        } else if (manufacturer.equals("vivo")) {
            goVivoMainager();
        } else if (manufacturer.equals("OPPO")) {
            goOppoMainager();
        } else if (manufacturer.equals("Coolpad")) {
            goCoolpadMainager();
        } else if (manufacturer.equals("Meizu")) {
            goMeizuMainager();
        } else if (manufacturer.equals("Xiaomi")) {
            goXiaoMiMainager();
        } else if (manufacturer.equals("samsung")) {
            goSangXinMainager();
        } else if (manufacturer.equals("Sony")) {
            goSonyMainager();
        } else if (manufacturer.equals("LG")) {
            goLGMainager();
        } else {
            goIntentSetting();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        ElManager.getInstance().onRestart(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        mGLSurfaceView.onStart();
        Log.e("onStart", "onStart");
        ElManager.getInstance().onStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        mGLSurfaceView.onPause();
        Log.e("onStop", "onStop");
        ElManager.getInstance().onStop(this);
    }

    @Override
    public void init() {
        // Adds nothing to the base class setup.
        super.init();
    }

    /**
     * Returns null when the asset cannot be opened, and also when BitmapFactory cannot decode its
     * bytes.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * The dialog is attached to Cocos2dxHelper's activity and cannot be dismissed by touching
     * outside it; only hideLoadingDialog or a replacing show removes it.
     */
    public static void showLoadingDialog(){
        hideLoadingDialog();
        mLoadingDialog = new ProgressDialog(Cocos2dxHelper.getActivity());// 构造ProgressDialog对象
        mLoadingDialog.setTitle("温馨提示");// 设置标题
        mLoadingDialog.setMessage("数据加载中...");// 设置内容
        mLoadingDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕无法取消显示
        mLoadingDialog.show();// 显示 dialog
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden.
     */
    public static void hideLoadingDialog(){
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    /**
     * Only PERMISSION_REQUEST_CODE is counted. grantResults[0] is read only after a denial was
     * counted, so the array is non-empty there. super and the SDK always receive the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String Permissions[], int[] grantResults) {
        int permissionDissionNum = 0;
        if(PERMISSION_REQUEST_CODE == requestCode) {
            for(int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {//权限不通过
                    permissionDissionNum++;
                }
            }
        }
        if(permissionDissionNum > 0) {//有权限未获取
            if(grantResults[0] == PackageManager.PERMISSION_DENIED) {//权限被禁用
            }
        }

        super.onRequestPermissionsResult(requestCode, Permissions, grantResults);
        ElManager.getInstance().onRequestPermissionsResult(this, requestCode, Permissions, grantResults);
    }

    /**
     * Only type 1 builds a dialog; for any other type dialog stays null and nothing is shown.
     */
    public void showPermissionDialog(int type) {
        AlertDialog        dialog  = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mInstance);
        if(type == 1) {
            dialog = builder.setTitle("需要获取设备信息的权限")
                    .setMessage("请在-应用设置-权限中，允许使用设备信息").setPositiveButton("前往开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Uri       uri    = Uri.fromParts("package", getPackageName(), null);
                            Intent    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                            startActivity(intent);
                            // Finishes the activity right after opening the settings page, so the
                            // game does not carry on behind the settings screen.
                            mInstance.finish();
                        }
                    }).create();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public void goLGMainager() {
        try {
            // The component is set explicitly, so it alone chooses the target; packageName only
            // fills the action. On failure the generic settings route is used.
            Intent intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting();
        }
    }

    public void goSonyMainager() {
        try {
            Intent intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.sonymobile.cta",  "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting();
        }
    }

    public void goHuaWeiMainager() {
        try {
            Intent intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting();
        }
    }

    /**
     * Reads the ROM version property by running getprop and taking the first line of its output.
     * Returns null on IOException, and also when the process prints nothing, since readLine then
     * returns null.
     */
    public String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * Runs on the UI thread. Any failure while writing the clip or showing the toast is printed
     * and swallowed, so the caller gets no error.
     */
    public static void copyTextToClipboard(final String text){
        Activity context = Cocos2dxHelper.getActivity();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Context context = Cocos2dxHelper.getActivity().getApplicationContext();
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is only the clip's label; the copied content is text.
                    ClipData clip = ClipData.newPlainText("七雄争霸",text);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(Cocos2dxHelper.getActivity(), "文本已复制",Toast.LENGTH_SHORT).show();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns "" when there is no clip. A non-text clip makes
     * getText return null, so toString throws; the catch turns that into "" as well.
     */
    public static String getTextFromClipboard(){
        String ret = "";
        try{
            Context context = Cocos2dxHelper.getActivity().getApplicationContext();
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard.hasPrimaryClip()){
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                ret = item.getText().toString();
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    public void goXiaoMiMainager() {
        String rom     = getMiuiVersion();
        Intent intent  = new Intent();
        Log.w(TAG, rom);
        // The ROM string chooses the editor: "V6" or "V7" open one activity and "V8" or "V9"
        // another. Null, "V10" or any other value falls back to the generic screen, and equals is
        // called on the literal so a null rom cannot throw here.
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else {
            goIntentSetting();
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            goIntentSetting();
        }
    }

    /**
     * Only ActivityNotFoundException is caught and sent to the generic screen; any other exception
     * reaches the caller.
     */
    public void goMeizuMainager() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
            goIntentSetting();
        }

    }

    public void goSangXinMainager() {
        // This brand skips a brand-specific screen and goes straight to the generic app-details
        // page.
        goIntentSetting();
    }

    /**
     * End of every fallback chain: it opens this app's details page, and a failure here is only
     * printed, since no further route exists.
     */
    public void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mInstance.getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goOppoMainager() {
        // Launches the given package's main activity rather than a settings component; if that
        // package is not installed, nothing happens and no fallback runs.
        doStartApplicationWithPackageName("com.coloros.safecenter");
    }

    public void goCoolpadMainager() {
        doStartApplicationWithPackageName("com.yulong.android.security:remote");
    }

    public void goVivoMainager() {
        doStartApplicationWithPackageName("com.bairenkeji.icaller");
    }

    /**
     * Builds, but does not start, a settings intent. Gingerbread and above use the details action;
     * older levels use InstalledAppDetails.
     */
    public Intent getAppDetailSettingIntent()
    {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mInstance.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", mInstance.getPackageName());
        }
        return localIntent;
    }
    /**
     * Returns silently when the package is not installed or has no launcher activity. Otherwise it
     * launches the first launcher activity reported for it, and falls back to generic settings if
     * that launch fails.
     */
    public void doStartApplicationWithPackageName(String packagename) {


        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;

        try {
            // NameNotFoundException leaves packageinfo null, which makes the method return below
            // without opening anything.
            packageinfo = mInstance.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = mInstance.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Takes the first launcher activity in the order the PackageManager lists them; an empty
        // list leaves resolveinfo null and nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);


        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            try{
                // If the launch fails, the generic app-details screen is opened before the stack
                // trace is printed.
                startActivity(intent);
            }catch (Exception e){
                goIntentSetting();
                e.printStackTrace();
            }

        }
    }
}
