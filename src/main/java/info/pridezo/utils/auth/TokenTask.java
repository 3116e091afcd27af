package info.pridezo.utils.auth;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asynchronous token exchange manager.
 */
public class TokenTask extends AsyncTask {

    final OAuthManager manager;

    /**
     * Creates the task.
     *
     * @param oAuthManager
     *            OAuth manager
     */
    public TokenTask(final OAuthManager oAuthManager) {
        super();
        manager = oAuthManager;
    }

    /**
     * Executes token exchange request.
     *
     * @param codes
     *            auth code
     * @return the new token, null on failure
     */
    protected String exchangeCode(final String... codes) {
        final TokenResponseHandler handler = new TokenResponseHandler(this);
        final com.androidquery.AQuery client = new com.androidquery.AQuery(manager.context);
        handler.param("grant_type", "authorization_code");
        // Needs at least one code; only the first is used.
        handler.param("code", codes[0]);
        // Must equal the redirect_uri sent with the authorization request.
        handler.param("redirect_uri", "pridezo://oauth");
        // HTTP Basic credentials built from "clientId:clientSecret", with bytes in the platform
        // default charset.
        handler.header(
            "Authorization",
            "Basic "
                + android.util.Base64.encodeToString((manager.clientId + ":" + manager.clientSecret)
                    .getBytes(), android.util.Base64.NO_WRAP));
        handler.method(com.androidquery.AQuery.METHOD_POST);
        client.ajax(OAuthManager.getServerUrl(manager.context) + "/oauth/token", JSONObject.class, handler);
        handler.block();
        // Null unless TokenResponseHandler set a token, so a refused or malformed answer takes
        // handleTokenResult's failure branch.
        return manager.token;
    }

    /**
     * Handles token exchange result.
     *
     * @param result
     *            result of the exchange, null on failure
     */
    protected void handleTokenResult(final String result) {
        if (result != null) {
            com.androidquery.util.AQUtility.debug("expires_at", manager.tokenExpiresAt);
            // Persisted before the dialog closes and listeners are told, so they see the stored
            // values.
            manager.saveToken(manager.token, manager.tokenExpiresAt);
            manager.dismissDialog();
            manager.success(manager.context);
            manager.onTokenChanged(manager.token, manager.tokenExpiresAt);
        } else {
            manager.cancelAuth();
            manager.onTokenChanged(null, 0L);
        }
    }

    @Override
    protected Object doInBackground(final Object... args) {
        return exchangeCode((String[]) args);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleTokenResult((String) result);
    }

}
