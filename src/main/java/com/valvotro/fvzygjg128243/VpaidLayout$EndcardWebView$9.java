package com.valvotro.fvzygjg128243;

import android.webkit.WebViewClient;

/**
 * The endcard's page client.
 */
final class VpaidLayout$EndcardWebView$9 extends WebViewClient {
    final VpaidLayout.EndcardWebView this$1;

    VpaidLayout$EndcardWebView$9(VpaidLayout.EndcardWebView view) {
        this.this$1 = view;
    }
}
