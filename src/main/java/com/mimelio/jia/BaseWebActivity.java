/*
 * Stores the activity as context in onCreate and forwards loadUrl to baseWebView; calling loadUrl
 * before that field is set throws NullPointerException.
 */
package com.mimelio.jia;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页页面的基类：子类把自己的WebView赋给baseWebView。
 */
public class BaseWebActivity extends BaseActivity {

    public WebView baseWebView;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void loadUrl(String url) {
        baseWebView.loadUrl(url);
    }
}
