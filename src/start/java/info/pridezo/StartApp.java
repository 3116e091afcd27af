/*
 * Runs the app end to end under Robolectric: starts PrideZoServer from a seed file, points the
 * server_url preference at it and builds MainActivity. A polling loop then idles the main looper,
 * runs each requested SyncService by hand and answers each new sign-in dialog through its WebView,
 * until the app sets sync_inited. After the running sync ends, the current tab's activity is
 * attached to the tab content, the 480 by 800 window is drawn to a PNG, and the tab labels, tab
 * title and each list row's visible texts are printed.
 */
package info.pridezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import info.pridezo.service.SyncService;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import server.PrideZoServer;

/**
 * Starts the app as a device would, under Robolectric: the server stand-in on 127.0.0.1, then
 * MainActivity on a fresh install. The launcher does the host's part only: it points the server
 * setting at the stand-in, runs the services the app starts, and plays the browser of the sign-in
 * page. The main screen goes to target/main-screen.png, its texts to the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PrideZoServer server = new PrideZoServer();
		// The returned port, not the 0 passed in, is what the printed address and server_url use.
		int port = server.start(0, "stubs/server/seed.json");
		System.out.println("Server stand-in on http://127.0.0.1:" + port);
		// commit writes synchronously, so the address is stored before MainActivity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_url", "http://127.0.0.1:" + port).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog signIn = null;
		// The loop ends when sync_inited is true or after 60 seconds; the run goes on either way.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && !PreferenceManager
				.getDefaultSharedPreferences(main).getBoolean("sync_inited", false)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric only records started services; each pass takes the next one and runs it
			// only if it is SyncService, dropping any other.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null && service.getComponent().equals(new ComponentName(main, SyncService.class))) {
				Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Comparing with signIn drives each dialog's browser once, while a later, different
			// dialog is handled anew.
			if (dialog != null && dialog != signIn && dialog.isShowing()) {
				signIn = dialog;
				browse(findWebView(dialog.getWindow().getDecorView()));
			}
			Thread.sleep(50);
		}
		// No time limit here: the screen is read only after SyncService.syncing is false.
		while (SyncService.syncing) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();

		// The host runs the current tab's activity and puts its window into the tab content, as
		// Android's LocalActivityManager does; Robolectric's TabHost only records the tabs.
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		Intent tabIntent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		// This is setup() without its visible() step; the decor view is instead added to
		// tabcontent by hand.
		Activity current = Robolectric.buildActivity(
				Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent)
				.create().start().postCreate(null).resume().get();
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(current.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idle();

		View screen = main.getWindow().getDecorView();
		// Exact specs lay the window out at the bitmap's size so the draw fills it.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen written to target/main-screen.png");

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
		StringBuilder tabTexts = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabTexts.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
		}
		System.out.println(tabTexts);
		System.out.println("Current tab: " + spec.getTag() + ", " + ((TextView) current.findViewById(R.id.listTitle)).getText());
		// The cast requires the current tab's activity to be a ListActivity.
		ListView list = ((ListActivity) current).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder("  row:");
			texts(list.getAdapter().getView(i, null, list), row);
			System.out.println(row);
		}
		server.stop();
	}

	/** The stand-in's sign-in page answers with a redirect; the browser hands it to the page's client. */
	private static void browse(WebView web) throws Exception {
		String page = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are left unfollowed so the first answer's Location header can be read;
		// getHeaderField sends the request.
		connection.setInstanceFollowRedirects(false);
		String location = connection.getHeaderField("Location");
		// If the client does not take the URL, the WebView loads it, as a browser following the
		// redirect would.
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location)) {
			web.loadUrl(location);
		}
	}

	/**
	 * Depth-first, returning the first WebView found or null when there is none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = findWebView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	/**
	 * Only TextViews are checked for visibility, so children of a hidden ViewGroup are still
	 * collected.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
