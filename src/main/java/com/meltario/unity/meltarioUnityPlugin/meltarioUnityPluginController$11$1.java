package com.meltario.unity.meltarioUnityPlugin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class meltarioUnityPluginController$11$1 extends WebViewClient
{
    final meltarioUnityPluginController$11 this$0;

    meltarioUnityPluginController$11$1(meltarioUnityPluginController$11 outer)
    {
        this$0 = outer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView vi6, String url)
    {
        meltarioUnityPluginController.forceOpenByBrowser(this$0.val$activity, url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        view.setVisibility(View.GONE);
    }

}
