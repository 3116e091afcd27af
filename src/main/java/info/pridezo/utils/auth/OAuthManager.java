package info.pridezo.utils.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.androidquery.WebDialog;

import java.net.HttpURLConnection;
import java.util.Calendar;

import org.apache.http.HttpRequest;

/**
 * OAuth 2 authentication manager.
 */
public class OAuthManager extends com.androidquery.auth.AccountHandle {
    String token;
    String clientId;
    String clientSecret;
    long tokenExpiresAt;

    Context context;
    WebDialog dialog;


    /**
     * Creates the manager.
     */
    public OAuthManager(final Context context, final String clientId,
        final String clientSecret) {
        // context must be set before loadToken and loadTokenExpiry, because both read preferences
        // through it.
        this.context = context;
        this.token = loadToken();
        this.tokenExpiresAt = loadTokenExpiry();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Extracts query parameter's value from URL.
     *
     * @param url
     *            source URL
     * @param key
     *            query string parameter name
     * @return value of the requested parameter
     */
    String extractQueryParam(final String url, final String key) {
        return Uri.parse(url).getQueryParameter(key);
    }

    /**
     * Reads the server base URL from the "server_url" preference.
     *
     * @return server base URL, https://portal.example unless set
     */
    public static String getServerUrl(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("server_url", "https://portal.example");
    }

    /**
     * Loads token from storage.
     *
     * @return access token
     */
    private String loadToken() {
        final SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(context);
        // Null when no token has been stored, or after saveToken stored a null token.
        return prefs.getString("aq.pridezo.token", null);
    }

    /**
     * Loads token's expiry date from storage.
     *
     * @return expiry date
     */
    private long loadTokenExpiry() {
        final SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(context);
        // 0 when nothing is stored, which authenticated() treats as already expired.
        return prefs.getLong("aq.pridezo.token_expires_at", 0L);
    }

    /**
     * Saves access token and its expiry date to preferences.
     *
     * @param token
     *            access token
     * @param expiresAt
     *            expiry date
     */
    final void saveToken(final String token, final long expiresAt) {
        final SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(context);
        // A null token removes the key, so loadToken then returns null. commit() writes
        // synchronously before returning.
        prefs.edit().putString("aq.pridezo.token", token)
            .putLong("aq.pridezo.token_expires_at", expiresAt).commit();
    }

    /**
     * Called when token value is set or cleared.
     *
     * @param token
     *            new token value
     * @param expiresAt
     *            token's expiry date
     */
    protected void onTokenChanged(final String token, final long expiresAt) {
    }

    /**
     * Dismisses the authentication dialog.
     */
    final void dismissDialog() {
        if (dialog != null) {
            new com.androidquery.AQuery(context).dismiss(dialog);
            // Cleared so that further calls do nothing until a new dialog is created.
            dialog = null;
        }
    }

    /**
     * Shows the web authentication dialog.
     */
    final void showDialog() {
        // Does nothing once the dialog has been dismissed and cleared.
        if (dialog != null) {
            new com.androidquery.AQuery(context).show(dialog);
        }
    }

    /**
     * Starts the authorization flow.
     */
    @Override
    protected void auth() {
        new AuthorizeTask(this).execute(new String[0]);
    }

    @Override
    public void applyToken(
        final com.androidquery.callback.AbstractAjaxCallback<?, ?> request,
        final HttpURLConnection connection) {
        com.androidquery.util.AQUtility.debug("apply token multipart url", request.getUrl());
        // Sends the held token as it is; expiry is not checked here.
        connection.addRequestProperty("Authorization", "Bearer " + token);
    }

    @Override
    public void applyToken(
        final com.androidquery.callback.AbstractAjaxCallback<?, ?> request,
        final HttpRequest httpRequest) {
        com.androidquery.util.AQUtility.debug("apply token url", request.getUrl());
        httpRequest.addHeader("Authorization", "Bearer " + token);
    }

    /**
     * Hands the waiting requests on once a token is saved; declared here for TokenTask.
     */
    @Override
    protected void success(final Context context) {
        super.success(context);
    }

    /**
     * Cancels the authentication flow.
     */
    final void cancelAuth() {
        dismissDialog();
        failure(context, HttpURLConnection.HTTP_UNAUTHORIZED, "cancel");
    }

    /**
     * Tells whether the response means the token is no longer accepted.
     */
    @Override
    public boolean expired(final com.androidquery.callback.AbstractAjaxCallback<?, ?> request,
        final com.androidquery.callback.AjaxStatus response) {
        final int statusCode = response.getCode();
        // A 400 is treated like a 401, so either status counts as a rejected token.
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
            || statusCode == HttpURLConnection.HTTP_BAD_REQUEST;
    }

    /**
     * Tells whether an unexpired token is held; clears the session otherwise.
     */
    @Override
    public boolean authenticated() {
        final Calendar now = Calendar.getInstance();
        // An expiry equal to the current time counts as expired, and a stored 0 always does.
        if (token == null || tokenExpiresAt <= now.getTimeInMillis()) {
            unauth();
            return false;
        }
        return true;
    }

    @Override
    public boolean reauth(
        final com.androidquery.callback.AbstractAjaxCallback<?, ?> request) {
        // Clear the invalid token
        token = null;
        tokenExpiresAt = 0L;
        // Memory and storage are both cleared, so a restart does not reload the rejected token.
        saveToken(null, 0L);
        final AuthorizeTask authorizeTask = new AuthorizeTask(this);
        authorizeTask.request = request;
        com.androidquery.util.AQUtility.post(authorizeTask);
        return false;
    }

    /**
     * Clears the token and the web session cookies.
     */
    @Override
    public void unauth() {
        token = null;
        tokenExpiresAt = 0L;
        // Created before CookieManager is used, as older platform levels require. Removing cookies
        // means the next authorization page starts without the previous web session.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        saveToken(null, 0L);
    }

}
