/*
 * Shows one message view on an activity's left edge, centred vertically; each new message replaces
 * the previous view rather than stacking. An instance is bound to one activity for its whole life,
 * which is why QuYouSdkConfig rebuilds it when the SDK's activity changes.
 */
package cn.tellevel.qysdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.tellevel.qysdk.utils.LwCommonUtils;

/**
 * The SDK's float menu on an activity's left edge, showing the latest message.
 */
public class LwFloatMenu {

    private final Activity activity;
    private TextView message;

    public LwFloatMenu(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Shows the title; a tap opens the url. The logo is not fetched.
     */
    public void callShowFloatMsg(String logo, String title, String url) {
        // Removes the old view first, so only the latest message is on screen.
        if (message != null) {
            ((ViewGroup) message.getParent()).removeView(message);
        }
        message = LwCommonUtils.tipView(activity, title, url);
        activity.addContentView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
