/*
 * Gathers the SDK's settings in one process-wide instance from three sources. The server's replies
 * fill fields through setters. getGameId and getSdkVersion read the SDK preferences through
 * QySPConfigManager on every call. The device getters ask Android afresh each time. Everything
 * that needs a Context takes it from QuYouSdk, so QuYouApplication.onCreate must have run first,
 * or those calls fail on a null context. The OAID stays empty until refreshOaidAfterConsent gets a
 * reply, and the float menu is rebuilt whenever QuYouSdk's activity changes.
 */
package cn.tellevel.qysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import cn.tellevel.qysdk.bean.UserBean;
import cn.tellevel.qysdk.listener.DeviceListener;
import cn.tellevel.qysdk.model.QySPConfigManager;
import cn.tellevel.qysdk.utils.FLogUtils;
import cn.tellevel.qysdk.view.LwFloatMenu;

/**
 * The SDK's settings: what the server's replies set, what qy_game.ini put in the SDK preferences,
 * and what Android tells of the device.
 */
public class QuYouSdkConfig {

    private static final QuYouSdkConfig INSTANCE = new QuYouSdkConfig();

    // Nothing in the project sets these; they keep their defaults.
    private String mark = "";
    private String imei = "";
    private String apikey = "";
    private int pm;
    // qy_game.ini's sdK_type "0" sets 0 (stand-alone mode).
    private int isRealDev = 1;
    /**
     * Empty until the device adapter's onSuccess stores a value; each later refresh replaces it.
     */
    private String oaid = "";
    /**
     * Cached menu, tied to the activity it was built for; getLwFloatMenu decides when to replace
     * it.
     */
    private LwFloatMenu lwFloatMenu;

    // Set from the server's replies.
    private String loginUrl = "";
    private String payUrl = "";
    private String menuUrl = "";
    private String roleUrl = "";
    private String upDateStatusUrl = "";
    private String privacyUrl = "";
    private String levitationUrl = "";
    private String crashLoggerServerUrl = "";
    /**
     * The int flags from the server start at 0 until a reply sets them.
     */
    private int isUpdate;
    private String updateUrl = "";
    private int isNotice;
    private String noticeUrl = "";
    private int isPrivacy;
    private int screen;
    private String cpid = "";
    private String checkUserUrl = "";
    private String createPayUrl = "";
    private String sdk = "";
    private String pluginName = "";
    private int adsdk;
    private String payStatus = "";
    private String adApiRecordUrl = "";
    private String loginStayUrl = "";
    /**
     * Null until a login reply is stored, so callers of getUserBean must handle null.
     */
    private UserBean userBean;

    public static QuYouSdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than cached, so it always reflects the latest setContext.
     */
    private static Context context() {
        return QuYouSdk.getInstance().getContext();
    }

    public String getGameId() {
        // Read from the preferences on every call, so a value just stored by
        // QySPConfigManager.setGameId is seen at once; an empty string comes back when nothing was
        // ever stored.
        return QySPConfigManager.getGameId(context());
    }

    public String getSdkVersion() {
        return QySPConfigManager.getSdkVersion(context());
    }

    public String getMark() {
        return mark;
    }

    public String getImei() {
        return imei;
    }

    public String getApikey() {
        return apikey;
    }

    public int getPm() {
        return pm;
    }

    public int getIsRealDev() {
        return isRealDev;
    }

    public void setIsRealDev(int isRealDev) {
        this.isRealDev = isRealDev;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Asks the device adapter for the OAID, once the user has agreed, and keeps it.
     */
    public void refreshOaidAfterConsent(QuYouDeviceAdapter adapter, Activity activity) {
        // QuYouDeviceAdapter answers synchronously, so oaid is already set when this method
        // returns.
        adapter.getOAID(activity, new DeviceListener() {
            @Override
            public void onSuccess(String id) {
                // Assigned from the callback, so it is whatever OaidService returned, null
                // included.
                oaid = id;
            }

            @Override
            public void onFailed(Exception exception, String error) {
                // A failure is only logged, and only with debug on; oaid keeps its previous value.
                FLogUtils.getInstance().e("OAID: " + error);
            }
        });
    }

    public String getAndroidid() {
        // ANDROID_ID from the secure settings, queried on each call and never kept.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public int getVersioncode() {
        // The versionCode of this app's own package; 0 if the lookup throws NameNotFoundException.
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getUA() {
        // The platform's default WebView user-agent for this context, computed on each call.
        return WebSettings.getDefaultUserAgent(context());
    }

    public boolean isLandScape() {
        // Uses the context's current configuration, so it follows rotation; any orientation other
        // than landscape, undefined included, gives false.
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The float menu on the SDK's current activity.
     */
    public LwFloatMenu getLwFloatMenu() {
        Activity activity = QuYouSdk.getInstance().getActivity();
        // Compares by identity. If QuYouSdk.setActivity moves from activity A to activity B, the
        // cached menu still belongs to A, so a fresh LwFloatMenu(B) is built and the old one is
        // dropped.
        if (lwFloatMenu == null || lwFloatMenu.getActivity() != activity) {
            lwFloatMenu = new LwFloatMenu(activity);
        }
        return lwFloatMenu;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    public void setUpDateStatusUrl(String upDateStatusUrl) {
        this.upDateStatusUrl = upDateStatusUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setLevitationUrl(String levitationUrl) {
        this.levitationUrl = levitationUrl;
    }

    public void setCrashLoggerServerUrl(String crashLoggerServerUrl) {
        this.crashLoggerServerUrl = crashLoggerServerUrl;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCheckUserUrl() {
        return checkUserUrl;
    }

    public void setCheckUserUrl(String checkUserUrl) {
        this.checkUserUrl = checkUserUrl;
    }

    public String getCreatePayUrl() {
        return createPayUrl;
    }

    public void setCreatePayUrl(String createPayUrl) {
        this.createPayUrl = createPayUrl;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getAdsdk() {
        return adsdk;
    }

    public void setAdsdk(int adsdk) {
        this.adsdk = adsdk;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getAdApiRecordUrl() {
        return adApiRecordUrl;
    }

    public void setAdApiRecordUrl(String adApiRecordUrl) {
        this.adApiRecordUrl = adApiRecordUrl;
    }

    public String getLoginStayUrl() {
        return loginStayUrl;
    }

    public void setLoginStayUrl(String loginStayUrl) {
        this.loginStayUrl = loginStayUrl;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
