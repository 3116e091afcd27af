/*
 * Tests for the check-in screen, which takes the last GPS fix, resolves it to an address, centres
 * the map on it and saves a CheckIn activity for the contact. setUp makes AsyncTasks run inline,
 * grants location permissions, enables GPS, signs a user in and inserts the contact. fixAt plants
 * a last known location for the screen to find. The controller is created first and shown later,
 * so a test can reach into the created screen before start and resume begin locating. Saving first
 * checks for a location and then for a non-blank message, and only then writes the row and
 * broadcasts.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class ContactCheckinActivityTest {

	private Application app;
	private LocationManager locationManager;
	private long contact;

	@Before
	public void setUp() {
		// The location stand-in looks the fix up in an AsyncTask: run it at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted, so the screen can read the fix without asking.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The signed-in user's name becomes author_name on the saved row.
		Fixtures.signIn(11, "Alice Admin");
		contact = Fixtures.insert(Provider.CONTACT_URI, "name", "Carol Customer", "sid", 21L, "deleted", 0);
	}

	private void fixAt(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(1000);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/**
	 * Runs only onCreate, so objects built there, such as the geocoder, can be prepared before the
	 * lifecycle goes on.
	 */
	private ActivityController<ContactCheckinActivity> create() {
		return Robolectric.buildActivity(ContactCheckinActivity.class,
				new Intent().putExtra("extra.contact_id", contact)).create();
	}

	private static ContactCheckinActivity show(ActivityController<ContactCheckinActivity> controller) {
		// Drives the rest of the lifecycle, then idles the main looper so that posted location and
		// address work finishes before the assertions.
		controller.start().postCreate(null).resume().visible();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	private static void checkIn(ContactCheckinActivity screen, String message) {
		((EditText) screen.findViewById(R.id.checkin_message_input)).setText(message);
		screen.findViewById(R.id.button_checkin).performClick();
	}

	/**
	 * Counts every activity row, whatever its type or deleted flag.
	 */
	private int activityRows() {
		return app.getContentResolver().query(Provider.ACTIVITY_URI, null, null, null, null).getCount();
	}

	@Test
	public void savesACheckInAtTheReportedPlaceWithItsAddress() {
		fixAt(31.2, 121.5);
		ActivityController<ContactCheckinActivity> controller = create();
		// Reads the geocoder held in the screen's locationClient field by reflection, so the
		// shadow's answer is set on the very instance the screen will query.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "locationClient"),
				"geocoder");
		// The two address lines are joined with a space in the label: "1 Main St" and "Shanghai"
		// give "1 Main St Shanghai".
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "1 Main St");
		address.setAddressLine(1, "Shanghai");
		((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(Arrays.asList(address));
		ContactCheckinActivity screen = show(controller);

		assertEquals("1 Main St Shanghai",
				((TextView) screen.findViewById(R.id.checkin_current_address)).getText().toString());
		MapView map = (MapView) screen.findViewById(R.id.bmapsView);
		// Same float offset as on the activity view: latitude 31.2 shows as 31206000
		// micro-degrees.
		assertEquals((int) ((31.2 + 0.006f) * 1e6), map.getMapCenter().getLatitudeE6());
		assertEquals(16, map.getZoomLevel());

		// The message is padded with spaces. The saved content is the trimmed message, a blank
		// line, then the address put through the format string.
		checkIn(screen, " visited Carol ");
		assertTrue(screen.isFinishing());
		Cursor c = app.getContentResolver().query(Provider.ACTIVITY_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("CheckIn", c.getString(c.getColumnIndex("type")));
		assertEquals("visited Carol\n\n" + screen.getString(R.string.checkin_address_format, "1 Main St Shanghai"),
				c.getString(c.getColumnIndex("content")));
		assertEquals(31.2, c.getDouble(c.getColumnIndex("latitude")), 1e-9);
		assertEquals(121.5, c.getDouble(c.getColumnIndex("longitude")), 1e-9);
		// The row is linked to the contact both by its sid 21 and by its local id.
		assertEquals(21, c.getLong(c.getColumnIndex("contact_sid")));
		assertEquals(contact, c.getLong(c.getColumnIndex("contact_id")));
		assertEquals("Alice Admin", c.getString(c.getColumnIndex("author_name")));
		// The new row is saved with its modified flag set to 1.
		assertEquals(1, c.getInt(c.getColumnIndex("modified")));
		// Only the most recent broadcast is checked; it must be the notes update.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("info.pridezo.notes.updated", sent.getAction());
	}

	@Test
	public void refusesWithoutALocationOrAMessage() {
		// No fix has been planted, so the screen has no location yet.
		ContactCheckinActivity screen = show(create());
		checkIn(screen, "visited Carol");
		assertEquals(screen.getString(R.string.checkin_msg_error_no_location), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// The next scan finds the fix; a blank message is still refused.
		fixAt(31.2, 121.5);
		// Moves looper time on by fifty seconds, enough for the screen's repeating location scan
		// to run again and pick up the planted fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		checkIn(screen, "   ");
		assertEquals(screen.getString(R.string.checkin_msg_error_no_message), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Neither refused attempt wrote a row.
		assertEquals(0, activityRows());

		// Without a contact the screen closes at once.
		assertTrue(Robolectric.buildActivity(ContactCheckinActivity.class).setup().get().isFinishing());
	}
}
