/*
 * Takes the JSON answer of the token exchange for a TokenTask and writes the access token and its
 * absolute expiry into that task's OAuthManager, then passes the answer on to the
 * PrideZoStandardClient callback. TokenTask reads manager.token once its blocking request returns,
 * so these fields carry the result back.
 */
package info.pridezo.utils.auth;

import java.net.HttpURLConnection;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for the token exchange.
 */
class TokenResponseHandler extends info.pridezo.utils.PrideZoStandardClient {

    /**
     * Only its manager field is used, as the target of the token writes.
     */
    final TokenTask task;

    TokenResponseHandler(final TokenTask task) {
        super();
        this.task = task;
    }

    @Override
    public void callback(final String status, final JSONObject json,
        final com.androidquery.callback.AjaxStatus response) {
        parseTokenResponse(status, json, response);
    }

    public void parseTokenResponse(final String status,
        final JSONObject object, final com.androidquery.callback.AjaxStatus response) {
        // Fields change only on HTTP 200. A JSON error drops the token, so no token is kept
        // without its expiry.
        if (response.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                task.manager.token = object.getString("access_token");
                final Calendar expiresAt = Calendar.getInstance();
                // expires_in is relative seconds; 3600 turns into the current time plus 3,600,000
                // ms.
                expiresAt.add(Calendar.SECOND, object.getInt("expires_in"));
                task.manager.tokenExpiresAt = expiresAt.getTimeInMillis();
            } catch (final JSONException e) {
                task.manager.token = null;
                e.printStackTrace();
            }
        }
        // Runs for every response code, not only after a successful parse.
        super.callback(status, object, response);
    }
}
