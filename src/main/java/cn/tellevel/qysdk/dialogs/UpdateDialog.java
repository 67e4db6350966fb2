/*
 * Web dialog that loads QuYouSdkConfig's update URL when constructed, so that URL must be set
 * first.
 */
package cn.tellevel.qysdk.dialogs;

import android.app.Activity;

import cn.tellevel.qysdk.QuYouSdkConfig;

/**
 * The update page.
 */
public class UpdateDialog extends WebDialog {

    public UpdateDialog(Activity activity) {
        super(activity);
        load(QuYouSdkConfig.getInstance().getUpdateUrl());
    }
}
