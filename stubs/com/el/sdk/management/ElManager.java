/*
 * Stand-in for the game's sign-in and billing SDK, which is not to be had here. It signs a guest
 * in, answers every payment unpaid unless a test's own call has set it paid, and logs each call
 * under the tag "ElManager".
 */
package com.el.sdk.management;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.el.sdk.bean.CpuserDao;
import com.el.sdk.bean.SDKpayBean;
import com.el.sdk.bean.SdkRoleBean;
import com.el.sdk.interfaces.SDKDockingInterface;

import java.lang.reflect.Field;
import java.util.UUID;

public class ElManager {

    private static final String TAG = "ElManager";
    private static final String CHANNEL_ID = "1";
    private static final ElManager INSTANCE = new ElManager();

    private SDKDockingInterface callback;
    private boolean paid;
    private int orders;

    public static ElManager getInstance() {
        return INSTANCE;
    }

    /** For a test's own call only: later payments are answered paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void SDKinit(Activity activity, boolean landscape, SDKDockingInterface callback) {
        Log.i(TAG, "SDKinit");
        this.callback = callback;
        callback.sdk_initOnSuccess(1);
    }

    public void SDKlogin(Activity activity) {
        String uid = UUID.randomUUID().toString().substring(0, 8);
        Log.i(TAG, "SDKlogin guest " + uid);
        callback.sdk_loginOnSuccess(new CpuserDao(uid, UUID.randomUUID().toString(), "guest_" + uid));
    }

    public void SDKloguot(Activity activity) {
        Log.i(TAG, "SDKloguot");
        callback.sdk_loginoutOnsuccess(1);
    }

    public String getCustChannelid() {
        return CHANNEL_ID;
    }

    public void SDKupRoleInfo(Activity activity, SdkRoleBean bean) {
        Log.i(TAG, "SDKupRoleInfo " + describe(bean));
    }

    public void SDKpay(Activity activity, SDKpayBean bean) {
        Log.i(TAG, "SDKpay " + describe(bean) + (paid ? " paid" : " unpaid"));
        if (paid) {
            callback.sdk_payOnsuccess(1, "EL" + (++orders), bean.getMoney());
        }
    }

    public void SDKexit(Activity activity) {
        Log.i(TAG, "SDKexit");
        activity.finish();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    private static String describe(Object bean) {
        StringBuilder text = new StringBuilder("{");
        for (Field field : bean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                text.append(text.length() > 1 ? ", " : "").append(field.getName()).append('=').append(field.get(bean));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.append('}').toString();
    }
}
