/*
 * Lays a full-screen WebView with a close button over the game's activity, and keeps at most one
 * overlay per helper. showWebView first removes any current overlay. hideWebView, which the close
 * button also runs, detaches the overlay and clears the reference. The page runs with JavaScript
 * on and sits on top of the activity's content, so it covers the game until closed.
 */
package com.tencent.tmgp.SevenHegemony.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Shows a page over the game with a close button, and takes it away.
 */
public class WebViewHelper {

    private RelativeLayout mWebViewLayout;

    /**
     * titleType is kept for the game's calls; the page has no title bar.
     */
    public void showWebView(Activity activity, String url, int titleType) {
        // Stops two overlays from stacking when showWebView is called twice.
        hideWebView();
        mWebViewLayout = new RelativeLayout(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        mWebViewLayout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> hideWebView());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // ALIGN_PARENT_END puts the button top-right in left-to-right layouts and top-left in
        // right-to-left ones.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        mWebViewLayout.addView(closeButton, closeParams);

        activity.addContentView(mWebViewLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideWebView() {
        if (mWebViewLayout != null) {
            ((ViewGroup) mWebViewLayout.getParent()).removeView(mWebViewLayout);
            // Cleared so that a second hide does nothing.
            mWebViewLayout = null;
        }
    }
}
