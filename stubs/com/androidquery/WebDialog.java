// Stand-in for AQuery's com.androidquery.WebDialog, which the served android-query 0.25.9 jar
// lacks: a Dialog that shows a url in a WebView driven by the given WebViewClient.
package com.androidquery;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebDialog extends Dialog {
    private final String url;
    private final WebView webView;

    public WebDialog(Context context, String url, WebViewClient client) {
        super(context);
        this.url = url;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Loads the url into the dialog's WebView. */
    public void load() {
        webView.loadUrl(url);
    }
}
