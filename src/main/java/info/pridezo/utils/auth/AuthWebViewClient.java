package info.pridezo.utils.auth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client for the authorization process.
 */
class AuthWebViewClient extends WebViewClient {
    /**
     * Code most recently handed to a TokenTask; null at first, so the first code always passes the
     * duplicate check.
     */
    private String lastCode = null;
    final OAuthManager manager;

    AuthWebViewClient(final OAuthManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Processes the auth redirect.
     *
     * @param url
     *            redirection url
     * @return whether the url was a new authorization code redirect
     */
    private boolean handleRedirect(final String url) {
        if (url.startsWith("pridezo://oauth")) {
            final String code = manager.extractQueryParam(url, "code");
            // A redirect without a code, or one repeating lastCode, returns false and is not
            // treated as a new authorization.
            if (code != null && !code.equals(lastCode)) {
                manager.dismissDialog();
                new TokenTask(manager).execute(new String[] {code});
                lastCode = code;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        com.androidquery.util.AQUtility.debug("finished", url);

        super.onPageFinished(view, url);
        manager.showDialog();
    }

    @Override
    public void onPageStarted(final WebView view, final String url,
        final Bitmap favicon) {
        com.androidquery.util.AQUtility.debug("started", url);

        // For a new code, super.onPageStarted is skipped for the redirect URL.
        if (handleRedirect(url)) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
        final String description, final String failingUrl) {
        manager.cancelAuth();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // True keeps the WebView from loading the custom-scheme URL itself; false lets the load go
        // on.
        return handleRedirect(url);
    }
}
