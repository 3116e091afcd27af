/*
 * Starts the OAuth authorization-code flow. doInBackground builds the authorize URL from the
 * stored server URL and the client id, and onPostExecute opens it in a WebDialog driven by
 * AuthWebViewClient, with this task as the dialog's cancel listener. As a Runnable, the same class
 * serves OAuthManager.reauth, which stores the failed request and posts the task so that run calls
 * manager.auth with it.
 */
package info.pridezo.utils.auth;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.androidquery.WebDialog;

/**
 * Authorization flow manager.
 */
public class AuthorizeTask extends AsyncTask implements
    DialogInterface.OnCancelListener, Runnable {

    final OAuthManager manager;
    /**
     * Set only by OAuthManager.reauth before posting; read only in run, and stays null for tasks
     * started with execute.
     */
    com.androidquery.callback.AbstractAjaxCallback<?, ?> request;

    /**
     * Creates the task.
     *
     * @param oAuthManager
     *            OAuth manager
     */
    public AuthorizeTask(final OAuthManager oAuthManager) {
        super();
        manager = oAuthManager;
    }

    /**
     * Builds authorization url.
     *
     * @param args
     *            unused
     * @return the authorization url
     */
    protected String buildAuthUrl(final String... args) {
        return OAuthManager.getServerUrl(manager.context) + "/oauth/authorize"
            + "?response_type=code" + "&client_id=" + manager.clientId
            + "&redirect_uri=pridezo://oauth";
    }

    /**
     * Opens authorization web view.
     *
     * @param url
     *            the authorization url
     */
    protected void openAuthPage(final String url) {
        if (url != null) {
            manager.dialog = new WebDialog(manager.context, url,
                new AuthWebViewClient(manager));
            // The listener is attached before the dialog is shown, so cancelling it at any point
            // reaches onCancel and then cancelAuth.
            manager.dialog.setOnCancelListener(this);
            manager.showDialog();
            manager.dialog.load();
        } else {
            manager.cancelAuth();
        }
    }

    @Override
    protected Object doInBackground(final Object... args) {
        // The cast works because auth passes a String[] to execute, which arrives here as the args
        // array itself.
        return buildAuthUrl((String[]) args);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        manager.cancelAuth();
    }

    @Override
    protected void onPostExecute(final Object result) {
        openAuthPage((String) result);
    }

    @Override
    public void run() {
        manager.auth(request);
    }
}
