/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the platform has created the application.
 */
package info.pridezo;

import android.app.Application;

/**
 * The application object. Code without a context of its own (AppUtils, AlarmReceiver, the
 * preferences lookups) reaches the application through getInstance.
 */
public class PrideZoApplication extends Application {

	private static PrideZoApplication instance;

	public static PrideZoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
