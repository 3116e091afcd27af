/*
 * Checks the about screen: the version line is the manifest's versionName put through
 * about_app_version, and the help, privacy and terms buttons each start an ACTION_VIEW intent for
 * their URL string.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Test
	public void showsTheManifestVersionAndOpensTheLinks() throws Exception {
		AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		String versionName = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
		// Pins versionName to 1.0, so changing the manifest version breaks this assertion.
		assertEquals("1.0", versionName);
		assertEquals(screen.getString(R.string.about_app_version, "1.0"),
				((TextView) screen.findViewById(R.id.app_version)).getText().toString());

		// Buttons and URLs pair by index; each click's intent is popped before the next click.
		int[] buttons = { R.id.help, R.id.privacy, R.id.tos };
		int[] urls = { R.string.help_url, R.string.privacy_url, R.string.tos_url };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(screen.getString(urls[i]), next.getDataString());
		}
	}
}
