/*
 * Robolectric tests that pin down AppUtils' due-date buckets and labels, relative and ISO date
 * text, index letters and network-type codes. Expected dates come from getPeriodEndMillis and a
 * Calendar on the current clock, so the tests hold on any day. Labels that hinge on where the week
 * ends are chosen at run time. Strings come from the app's resources through s(), and network()
 * rebuilds the shadowed connectivity state before each network case.
 */
package info.pridezo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import info.pridezo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	/** Leaves one network of the given type, connected or not; type -1 leaves none. */
	public static void network(int type, boolean connected) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both resets are needed so that no network from an earlier case survives; with type -1
		// nothing is registered or active afterwards.
		cm.clearAllNetworks();
		cm.setActiveNetworkInfo(null);
		if (type >= 0) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(connected
					? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			cm.setNetworkInfo(type, info);
			// Only a connected network becomes the active one; a disconnected one stays registered
			// under its type.
			if (connected) {
				cm.setActiveNetworkInfo(info);
			}
		}
	}

	/**
	 * Expected labels come from the app's string resources rather than fixed text.
	 */
	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void dueBucketsAndLabelsFollowThePeriodEnds() {
		// The asserts below pin these codes: 5 ends today, 6 and 7 lie about a day after and
		// before it, 2 is a week after 4, 1 ends next year and 0 falls in 2100.
		long today = AppUtils.getPeriodEndMillis(5);
		long tomorrow = AppUtils.getPeriodEndMillis(6);
		long weekEnd = AppUtils.getPeriodEndMillis(4);
		long nextWeekEnd = AppUtils.getPeriodEndMillis(2);
		long nextYearEnd = AppUtils.getPeriodEndMillis(1);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		assertEquals(c.getTimeInMillis(), today);
		// The one-hour tolerance covers a daylight-saving day of 23 or 25 hours.
		assertEquals(today + 24 * 3600 * 1000L, tomorrow, 3600 * 1000L);
		assertEquals(today - 24 * 3600 * 1000L, AppUtils.getPeriodEndMillis(7), 3600 * 1000L);
		assertEquals(weekEnd + 7 * 24 * 3600 * 1000L, nextWeekEnd, 3600 * 1000L);
		// Only the date changes and c keeps 23:59:59.000, so code 0 is expected at 2100-01-01
		// 23:59:59.000 local time.
		c.set(2100, 0, 1);
		assertEquals(c.getTimeInMillis(), AppUtils.getPeriodEndMillis(0));
		c.setTimeInMillis(nextYearEnd);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
		assertEquals(31, c.get(Calendar.DAY_OF_MONTH));

		// The week buckets are counted from tomorrow's week, as the code does.
		String weekLabel = weekEnd == today ? s(R.string.list_filter_today)
				: weekEnd == tomorrow ? s(R.string.list_filter_tomorrow) : s(R.string.list_filter_this_week);
		// If the week ends today, that bucket reads as today and the next one as this week. If the
		// week ends tomorrow, the week bucket reads as tomorrow.
		String nextWeekLabel = weekEnd == today ? s(R.string.list_filter_this_week)
				: s(R.string.list_filter_next_week);

		long now = System.currentTimeMillis();
		assertEquals(s(R.string.list_filter_past), AppUtils.formatDueDate(now - 60000));
		assertEquals(s(R.string.list_filter_past), AppUtils.formatDueDate(AppUtils.getPeriodEndMillis(7)));
		assertEquals(s(R.string.list_filter_today), AppUtils.formatDueDate(today));
		// The end of today still counts as today, but one millisecond later is already tomorrow.
		assertEquals(s(R.string.list_filter_tomorrow), AppUtils.formatDueDate(today + 1));
		assertEquals(s(R.string.list_filter_tomorrow), AppUtils.formatDueDate(tomorrow));
		assertEquals(weekLabel, AppUtils.formatDueDate(weekEnd));
		assertEquals(nextWeekLabel, AppUtils.formatDueDate(nextWeekEnd));
		assertEquals(s(R.string.list_date_waiting), AppUtils.formatDueDate(nextWeekEnd + 7 * 24 * 3600 * 1000L));
		assertEquals(s(R.string.list_date_waiting), AppUtils.formatDueDate(nextYearEnd));

		// The label counts past dates as today and names later dates by formatRelativeDate.
		assertEquals(s(R.string.list_filter_today), AppUtils.formatDueLabel(AppUtils.getPeriodEndMillis(7)));
		assertEquals(s(R.string.list_date_waiting), AppUtils.formatDueLabel(AppUtils.getPeriodEndMillis(0)));
		assertEquals(s(R.string.list_filter_today), AppUtils.formatDueLabel(today));
		assertEquals(s(R.string.list_filter_tomorrow), AppUtils.formatDueLabel(tomorrow));
		assertEquals(weekLabel, AppUtils.formatDueLabel(weekEnd));
		assertEquals(nextWeekLabel, AppUtils.formatDueLabel(nextWeekEnd));
		// Next year's end lies in another year, so the full yyyy-MM-dd date is expected here
		// rather than the waiting label that formatDueDate gives it.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(nextYearEnd),
				AppUtils.formatDueLabel(nextYearEnd));
	}

	/**
	 * Expects the text to shrink as the date gets closer: HH:mm for today, the yesterday label
	 * plus the time, MM-dd within this year, and yyyy-MM-dd otherwise.
	 */
	@Test
	public void relativeDates() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		assertEquals("09:05", AppUtils.formatRelativeDate(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(s(R.string.list_date_yesterday) + " 09:05", AppUtils.formatRelativeDate(c.getTimeInMillis()));
		c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_YEAR);
		// Picks a day of this year that is neither today nor yesterday: day 1 when today is past
		// day 3, otherwise five days on (day 2 gives day 7).
		c.set(Calendar.DAY_OF_YEAR, day > 3 ? 1 : day + 5);
		assertEquals(new SimpleDateFormat("MM-dd").format(c.getTime()),
				AppUtils.formatRelativeDate(c.getTimeInMillis()));
		// Calendar months are zero-based, so 2 is March.
		c.set(2001, 2, 4, 12, 0);
		assertEquals("2001-03-04", AppUtils.formatRelativeDate(c.getTimeInMillis()));
		long waiting = AppUtils.getPeriodEndMillis(0);
		assertEquals(s(R.string.list_date_waiting), AppUtils.formatRelativeDate(waiting));
		assertEquals("2100-01-01", AppUtils.formatRelativeDate(waiting - 1000));
	}

	@Test
	public void isoDatesRoundTripAndRefuseOtherText() throws Exception {
		long t = System.currentTimeMillis();
		String text = AppUtils.formatIsoDate(t);
		// The ISO text keeps whole seconds only, so the milliseconds are lost: 1714557600123 comes
		// back as 1714557600000.
		assertEquals(t / 1000 * 1000, AppUtils.parseIsoDate(text));
		assertEquals(1714557600000L, AppUtils.parseIsoDate("2024-05-01T10:00:00+0000"));
		// 18:00 at +08:00 is 10:00 UTC, the same instant as the line above.
		assertEquals(1714557600000L, AppUtils.parseIsoDate("2024-05-01T18:00:00+0800"));
		for (String bad : new String[] {"2024-05-01 10:00", "", "yesterday"}) {
			try {
				AppUtils.parseIsoDate(bad);
				fail("parsed " + bad);
			} catch (ParseException expected) {
			}
		}
	}

	/**
	 * Expects Latin initials upper-cased, Han names under a Latin initial and ß under S. Null,
	 * empty text, a digit, a leading space, Greek and Cyrillic are all expected to give #.
	 */
	@Test
	public void sectionLetters() {
		assertEquals("A", AppUtils.getSectionLetter("alice"));
		assertEquals("Z", AppUtils.getSectionLetter("Zed"));
		assertEquals("Z", AppUtils.getSectionLetter("张三"));
		assertEquals("L", AppUtils.getSectionLetter("李"));
		assertEquals("S", AppUtils.getSectionLetter("ßeta"));
		assertEquals("#", AppUtils.getSectionLetter(null));
		assertEquals("#", AppUtils.getSectionLetter("9 Lives"));
		assertEquals("#", AppUtils.getSectionLetter(""));
		assertEquals("#", AppUtils.getSectionLetter(" bob"));
		assertEquals("#", AppUtils.getSectionLetter("Ωmega"));
		assertEquals("#", AppUtils.getSectionLetter("Юрий"));
	}

	/**
	 * Expects 3 for connected Wi-Fi and 1 for connected mobile. It expects 2 both for a Wi-Fi
	 * network that is down and for no network at all.
	 */
	@Test
	public void networkTypes() {
		Context context = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI, true);
		assertEquals(3, AppUtils.getNetworkType(context));
		network(ConnectivityManager.TYPE_MOBILE, true);
		assertEquals(1, AppUtils.getNetworkType(context));
		network(ConnectivityManager.TYPE_WIFI, false);
		assertEquals(2, AppUtils.getNetworkType(context));
		network(-1, false);
		assertEquals(2, AppUtils.getNetworkType(context));
	}
}
