/*
 * Hooked into the feedback library. When feedback is submitted, it receives the contact map and
 * adds user_name from the app's default preferences, or an empty string when no name is stored.
 */
package info.pridezo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * Adds the signed-in user's name to feedback sent from the More tab, so it says who sent it.
 */
class FeedbackSubmitter implements com.umeng.fb.FeedbackListener {
	final MoreMenuActivity activity;

	FeedbackSubmitter(MoreMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmitFB(Map<String, String> contact) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
		contact.put("user_name", settings.getString("user_name", ""));
	}
}
