/*
 * Redirects each URL the web view offers for override to forceOpenByBrowser with the enclosing
 * object's activity, and hides the view when an error is reported.
 */
package com.meltario.unity.meltarioUnityPlugin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class meltarioUnityPluginController$15$1 extends WebViewClient
{
    final meltarioUnityPluginController$15 outer;

    meltarioUnityPluginController$15$1(meltarioUnityPluginController$15 outer)
    {
        this.outer = outer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        meltarioUnityPluginController.forceOpenByBrowser(outer.activity, url);

        // True tells the WebView the URL was consumed, so it never loads the page inside the view.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        view.setVisibility(View.GONE);
    }
}
