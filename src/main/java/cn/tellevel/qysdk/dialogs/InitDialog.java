/*
 * Web dialog that loads QuYouSdkConfig's notice URL when constructed, so that URL must be set
 * first.
 */
package cn.tellevel.qysdk.dialogs;

import android.app.Activity;

import cn.tellevel.qysdk.QuYouSdkConfig;

/**
 * The notice page.
 */
public class InitDialog extends WebDialog {

    public InitDialog(Activity activity) {
        super(activity);
        load(QuYouSdkConfig.getInstance().getNoticeUrl());
    }
}
