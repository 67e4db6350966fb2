/*
 * Holds the state the rest of the SDK reads in one process-wide instance: the current game
 * activity, the application context and the game's init, login and switch-account listeners. The
 * setters only store references and check nothing, so each getter returns null until its setter
 * has run. QuYouSdkConfig, LwCommonUtils and the float menu take the context and activity from
 * here.
 */
package cn.tellevel.qysdk;

import android.app.Activity;
import android.content.Context;

import cn.tellevel.qysdk.listener.InitListener;
import cn.tellevel.qysdk.listener.LoginListener;

/**
 * The SDK's entry: the game's activity, the app's context and the listeners that the game hands
 * in, for the plug-in and the reply handlers to answer on.
 */
public class QuYouSdk {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final QuYouSdk INSTANCE = new QuYouSdk();

    private Activity activity;
    /**
     * Set by QuYouApplication.onCreate; every preference or device lookup elsewhere calls methods
     * on it.
     */
    private Context context;
    private InitListener initListener;
    private LoginListener loginListener;
    /**
     * Kept apart from loginListener, so a switch of account can answer a different callback than
     * the first login.
     */
    private LoginListener switchAccountListener;

    public static QuYouSdk getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LoginListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(LoginListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }
}
