/*
 * Base for the SDK's page dialogs: it builds one JavaScript-enabled WebView that fills the dialog,
 * and each subclass chooses its page through load.
 */
package cn.tellevel.qysdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * A dialog holding a WebView, for the SDK's pages.
 */
public class WebDialog extends Dialog {

    private final WebView webView;

    public WebDialog(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
    }

    protected void load(String url) {
        webView.loadUrl(url);
    }
}
