/*
 * Builds its only view, a WebView, in code rather than from a layout, and makes it the whole
 * content before loading the page.
 */
package com.obmenia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 打开extra中url的网页
 */
public class CommonWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
