/*
 * Shows a single web page in a WebView. The URL and navigation title come from the launching
 * intent's "jumpUrl" and "title" extras. The view is handed to the inherited baseWebView field,
 * configured, given its page and chrome clients, and then loaded through the inherited loadUrl.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.callback.BaseWebChromeClient;
import app.callback.OneWebViewClient;

public class OneWebActivity extends BaseWebActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_web);

        webView = findViewById(R.id.webview);

        String url = getIntent().getStringExtra("jumpUrl");

        String title = getIntent().getStringExtra("title");
        setNavigationTitle(title);
        initNavigation();

        // Set before the settings and clients below, which are all applied through this inherited
        // field.
        baseWebView = webView;

        WebSettings settings = baseWebView.getSettings();
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // 设置 DOM storage
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB limit.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓存大小
        settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setAppCacheEnabled(true);//设置缓存可用

        baseWebView.setWebViewClient(new OneWebViewClient(this));
        baseWebView.setWebChromeClient(new BaseWebChromeClient(this));

        Log.i("kai=====", url);
        loadUrl(url);

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }
}
