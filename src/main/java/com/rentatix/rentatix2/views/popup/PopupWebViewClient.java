package com.rentatix.rentatix2.views.popup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the popup, each loaded with the popup's headers (the preferred language).
 */
final class PopupWebViewClient extends WebViewClient {
    final WebviewPopup popup;

    PopupWebViewClient(WebviewPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url, popup.headers);
        return true;
    }
}
