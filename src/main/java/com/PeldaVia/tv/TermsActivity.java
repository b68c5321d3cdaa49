/*
 * Opens a fixed terms page in a WebView added to the shared fragment container, under the usual
 * toolbar.
 */
package com.PeldaVia.tv;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The terms of service page that the first-run dialog shows.
 */
public class TermsActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_fragment, "Terms of service");
        WebView webView = new WebView(this);
        // With a WebViewClient set, links tapped on the page load in this view rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(webView);
        webView.loadUrl("https://www.termsandcondiitionssample.com/");
    }
}
