package com.valvotro.fvzygjg128243;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The endcard's page client: its close control comes after the ad parameters' close delay once
 * the page has finished, and at once when the page fails.
 */
final class VpaidLayout$EndcardWebView$9 extends WebViewClient {
    final VpaidLayout.EndcardWebView this$1;

    VpaidLayout$EndcardWebView$9(VpaidLayout.EndcardWebView view) {
        this.this$1 = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this$1.postDelayed(new VpaidLayout$EndcardWebView$9$1(this), this$1.this$0.adConfig.getCloseDelay());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this$1.post(new VpaidLayout$EndcardWebView$9$2(this));
    }
}
