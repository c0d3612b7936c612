/*
 * Configures itself in its constructor: it picks the cache mode from network availability at that
 * moment, enables JavaScript and DOM storage, fits pages to the view's width and keeps navigation
 * inside this view.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synotor.app.singlewindowcq.utils.NetworkUtils;

/**
 * 自带设置的WebView：开启JavaScript和DOM存储，页面在本控件内打开
 */
public class Html5WebView extends WebView {

    public Html5WebView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        WebSettings webSettings = getSettings();
        // Network availability is checked only once. When offline, cached pages are used even if
        // stale, and the network is tried only for pages that are not cached.
        if (NetworkUtils.isNetworkAvailable(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Overview mode together with a wide viewport zooms a page out so its layout width fits
        // the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 链接在本控件内打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }
}
