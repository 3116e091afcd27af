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
     * @return dummy result
     */
    protected String exchangeCode(final String... codes) {
        final TokenResponseHandler handler = new TokenResponseHandler(this);
        final com.a.a_2 client = new com.a.a_2(manager.context);
        handler.b("grant_type", "authorization_code");
        // Needs at least one code; only the first is used.
        handler.b("code", codes[0]);
        // Must equal the redirect_uri sent with the authorization request.
        handler.b("redirect_uri", "pridezo://oauth");
        // HTTP Basic credentials built from "clientId:clientSecret", with bytes in the platform
        // default charset.
        handler.a(
            "Authorization",
            "Basic "
                + info.pridezo.utils.Encoder.encode((manager.clientId + ":" + manager.clientSecret)
                    .getBytes()));
        handler.b(1);
        client.a("https://portal.example/oauth/token", JSONObject.class, handler);
        handler.b();
        // Always non-null, so handleTokenResult takes its success branch. The token fields
        // themselves are set by TokenResponseHandler.
        return "";
    }

    /**
     * Handles token exchange result.
     *
     * @param result
     *            result of the exchange, null on failure
     */
    protected void handleTokenResult(final String result) {
        if (result != null) {
            com.a.c.a_2.a("expires_at", manager.tokenExpiresAt);
            // Persisted before the dialog closes and listeners are told, so they see the stored
            // values.
            manager.saveToken(manager.token, manager.tokenExpiresAt);
            manager.dismissDialog();
            manager.a(manager.context);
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
