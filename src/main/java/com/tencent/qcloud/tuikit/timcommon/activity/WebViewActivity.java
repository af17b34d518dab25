/*
 * Sets up the layout's WebView with JavaScript on and a plain WebViewClient, then loads the
 * address from the intent once in onCreate.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

/**
 * Shows the page of the "url" extra under a title bar titled with the "name" extra.
 */
public class WebViewActivity extends BaseLightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarLayout titleBar = findViewById(R.id.web_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("name"), ITitleBarLayout.Position.MIDDLE);
        // The title bar's left button closes the screen outright; it does not step back through
        // the page history.
        titleBar.setOnLeftClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
