/*
 * A popup that hosts a WebView inside a padded FrameLayout and loads pages with an Accept-Language
 * header. Both constructors create the PopupWebViewClient first and then call setupWebView, which
 * builds the container, the WebView settings and the header map that loadUrl sends. loadUrl
 * records the title and referrer, starts the load and clears history. goBack returns whether it
 * actually navigated.
 */
package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.data.LocaleHelper;

import java.util.HashMap;
import java.util.Map;

public class WebviewPopup extends PopupTabs {
    final private WebViewClient webViewClient;
    private WebView webView;
    String referrer;
    String title;
    private FrameLayout container;
    Map<String, String> headers;

    static final Logger2 logger = new Logger2("webPopup");

    public WebviewPopup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.webViewClient = new PopupWebViewClient(this);
        setupWebView();
    }

    public WebviewPopup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.webViewClient = new PopupWebViewClient(this);
        setupWebView();
    }

    private void setupWebView()
    {
        container = new FrameLayout(getContext());
        // 50 dp in pixels for the current density, e.g. 100 px at density 2.0, kept as bottom
        // padding. The -1 sizes in addView mean MATCH_PARENT.
        int webViewBottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
        container.setPadding(0, container.getPaddingTop() + 0, 0, container.getPaddingBottom() + webViewBottomPadding);

        container.invalidate();
        addView(container, -1, -1);

        webView = new WebView(this.getContext());
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);

        // Send the preferred language with every page load.
        headers = new HashMap<String, String>();
        // Read once here, so a later locale change does not reach this header until the view is
        // rebuilt.
        headers.put("Accept-Language", LocaleHelper.getAcceptLanguage());

        webView.setWebViewClient(webViewClient);
        container.addView(webView, -1, -1);
    }

    public final void loadUrl(String url, String title, String referrer)
    {

        this.title = title;
        this.referrer = referrer;
        if (this.webView != null)
        {
            this.webView.loadUrl(url, headers);
            // loadUrl returns before the page loads, so this clears the history as it stands when
            // the load begins.
            this.webView.clearHistory();
        }
    }

    public final boolean goBack()
    {
        if ((this.webView != null) && (this.webView.canGoBack()))
        {
            WebBackForwardList history = this.webView.copyBackForwardList();
            int currentIndex = history.getCurrentIndex();
            // When the only page behind is an about:blank start page at index 0, it returns false,
            // the same as when there is no history.
            if (currentIndex == 1 && "about:blank".equals( history.getItemAtIndex(0).getOriginalUrl()))
                return false;

            webView.goBack();
            return true;
        }
        return false;
    }
}
