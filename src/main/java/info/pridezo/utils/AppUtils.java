/*
 * Static helpers shared by the list screens and services: end-of-day date arithmetic and
 * formatting, A to Z section letters for names, cached remote config values, network checks,
 * starting the sync service and a full local wipe on sign-out. Two static fields hold process-wide
 * state: a lazily created config cache, and the signed-in User, which getCurrentUser fills from
 * the content provider and clearAllData resets. The formatting methods build on getPeriodEndMillis
 * and on each other; formatDueLabel falls back to formatRelativeDate, and both recognise the fixed
 * waiting timestamp that getPeriodEndMillis(0) produces.
 */
package info.pridezo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import info.pridezo.R;
import info.pridezo.PrideZoApplication;
import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.UserColumns;
import info.pridezo.model.User;
import info.pridezo.service.SyncService;
import info.pridezo.utils.auth.OAuthManager;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
	// 封装一些通用的工具函数，在程序主要代码中调用，尽可能使主要代码逻辑清晰。
	private static Map stringCache = null;
	/**
	 * Cached signed-in user. It stays null until getCurrentUser finds a matching row, and
	 * clearAllData sets it back to null so the next lookup reads the preferences again.
	 */
	private static User currentUser = null;
	
	/**
	 * Returns the end of a period as epoch millis, with the time at 23:59:59.000 local in every
	 * case. Type 0 is the fixed waiting date 2100-01-01, 3 is 31 December of this year and 1 the
	 * same day a year later, 4 is the last day of this week and 2 the last day of next week, 6 is
	 * tomorrow and 7 is yesterday. Any other type yields today. Example: on a Wednesday with
	 * Sunday-start weeks, type 4 moves back to Sunday, adds six days and gives Saturday 23:59:59.
	 */
	public static long getPeriodEndMillis(int type) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		// Zero milliseconds makes the results reproducible, which formatRelativeDate and
		// formatDueLabel rely on when they test a time for exact equality with the type 0 value.
		calendar.set(Calendar.MILLISECOND, 0);
		switch (type) {
			case 0: {
				// 固定日期，与list_date_waiting对应
				calendar.set(2100, 0, 1);
			} break;
			case 1:
			case 3: {
				// 从年初到年底
				calendar.set(Calendar.MONTH, 11);
				calendar.set(Calendar.DAY_OF_MONTH, 31);
				if (type == 1) {
					calendar.add(Calendar.YEAR, 1);
				}
			} break;
			case 2:
			case 4: {
				// 从一周开始到一周结束
				calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
				calendar.add(Calendar.DAY_OF_MONTH, 6);
				if (type == 2) {
					calendar.add(Calendar.WEEK_OF_YEAR, 1);
				}
			} break;
			case 6: {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			} break;
			case 7: {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			} break;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Uses the default locale and time zone. The Z pattern writes the offset as digits without a
	 * colon, such as +0800, and parseIsoDate reads the same pattern back.
	 */
	public static String formatIsoDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		return formatter.format(new Date(time));
	}
	
	/**
	 * Maps a name to the section letter A to Z, or to # for anything else. If the first character
	 * is a CJK ideograph in U+4E00..U+9FA5, pinyin4j converts it and the first letter of its
	 * pinyin is used. Any other first character is used as it is. Example: a name starting with é
	 * becomes É, which is outside A to Z, so the result is #.
	 */
	public static String getSectionLetter(String rawName) {
		String name = "#";
		// Any exception here, for example from charAt(0) on an empty string, is printed and leaves
		// name as #.
		try {
			if (rawName == null) {
				name = "#";
			} else {
				String nameFirstLetter = Character.toString(rawName.charAt(0));
				// 中文字符是"汉字等于它在Unicode中的顺序号，从19968到40869"
				if (nameFirstLetter.matches("[\\u4E00-\\u9FA5]+")) {
					HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
					format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
					format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
					format.setVCharType(HanyuPinyinVCharType.WITH_V);
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(rawName.charAt(0), format);
					// Characters with several readings return several strings, and only the first
					// is used.
					name = Character.toString(pinyins[0].charAt(0));
				} else {
					name = Character.toString(rawName.charAt(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		name = name.trim().toUpperCase(Locale.US); // 使用Locale.US来避免土耳其语的问题
		// Upper-casing can lengthen a character, as ß becomes SS, so only the first character is
		// kept. An input of only whitespace trims to empty and becomes #.
		if (name.length() > 1) {
			name = name.substring(0, 1);
		} else if (name.length() == 0) {
			name = "#";
		}
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// Only single characters found in the alphabet string pass, so digits and punctuation fall
		// back to #.
		if (letters.indexOf(name) < 0) {
			name = "#";
		}
		return name;
	}
	
	/**
	 * Returns a MobclickAgent online config parameter, using defaultValue when the parameter is
	 * null or empty. The result is cached per key for the life of the process, so a later call
	 * with a different default for the same key still gets the first cached value. The cache map
	 * is created here on first use.
	 */
	public static String getConfigValue(String key, String defaultValue) {
		if (stringCache == null) {
			stringCache = new HashMap();
		}
		if (!stringCache.containsKey(key)) {
			String value = MobclickAgent.getConfigParams(PrideZoApplication.getInstance(), key);
			if (value == null || "".equals(value)) {
				value = defaultValue;
			}
			stringCache.put(key, value);
		}
		return (String) stringCache.get(key);
	}
	
	/**
	 * Clears local state on sign-out. It removes every key from the default shared preferences,
	 * drops the cached user, calls OAuthManager.unauth, and then issues an unfiltered delete on
	 * ten provider URIs. Afterwards getCurrentUser finds neither a cached user nor a user_sid
	 * preference.
	 */
	public static void clearAllData() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
		Editor prefEdit = preferences.edit();
		// Keys come from getAll and are removed on a single editor. commit writes synchronously,
		// so the preferences are empty before the provider deletes start.
		Map prefs = preferences.getAll();
		Iterator prefKeys = prefs.keySet().iterator();
		while (prefKeys.hasNext()) {
			String key = (String) prefKeys.next();
			prefEdit.remove(key);
		}
		prefEdit.commit();
		// Reset here so the next getCurrentUser call queries again instead of returning the old
		// account.
		currentUser = null;
		
		String clientId = "YOUR_CLIENT_ID";
		String clientSecret = "YOUR_CLIENT_SECRET";
		OAuthManager manager = new OAuthManager(PrideZoApplication.getInstance(), clientId, clientSecret);
		manager.unauth();
		ContentResolver resolver = PrideZoApplication.getInstance().getContentResolver();
		resolver.delete(Provider.ACCOUNT_URI, null, null);
		resolver.delete(Provider.ACTIVITY_URI, null, null);
		resolver.delete(Provider.ATTACHMENT_URI, null, null);
		resolver.delete(Provider.CATEGORY_URI, null, null);
		resolver.delete(Provider.CONTACT_URI, null, null);
		resolver.delete(Provider.CONTACT_METHOD_URI, null, null);
		resolver.delete(Provider.TASK_URI, null, null);
		resolver.delete(Provider.USERS_URI, null, null);
		resolver.delete(Provider.CASES_URI, null, null);
		resolver.delete(Provider.DEAL_URI, null, null);
	}
	
	/**
	 * 通知同步后台服务。
	 */
	public static void startSync(Context context, boolean succeedCausedByNetworkError) {
		// Shorthand for a sync of every kind, using SyncService.METHOD_ALL.
		startSyncWithMethod(context, succeedCausedByNetworkError, SyncService.METHOD_ALL);
	}
	
	/**
	 * Starts SyncService through an explicit intent with the SYNC action. The method code travels
	 * in the extra named info.pridezo.extra.SYNC_METHOD, so that key has to match wherever the
	 * service reads it.
	 */
	public static void startSyncWithMethod(Context context, boolean succeedCausedByNetworkError, int syncMethod) {
		Intent intent = new Intent("android.intent.action.SYNC", null, context, SyncService.class);
		intent.putExtra("info.pridezo.extra.SYNC_METHOD", syncMethod);
		context.startService(intent);
	}

	/**
	 * Returns true only when an active network exists and reports itself available. With no active
	 * network, for example in airplane mode, it returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}
	
	/**
	 * Returns 3 when the first connected network found is Wi-Fi and 1 when it is any other type.
	 * It returns 2 when the connectivity service is missing, the list is empty, or nothing is
	 * connected. The scan stops at the first CONNECTED entry, so with both Wi-Fi and mobile up,
	 * the order that getAllNetworkInfo returns decides the result.
	 */
	public static int getNetworkType(Context context) {
		int netType = 2;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			netType = 2;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
							netType = 3;
						} else {
							netType = 1;
						}
						break;
					} else if (i == info.length - 1) {//到了最后一个还是没找到
						netType = 2;
					}
				}
			}
		}
		return netType;
	}
	
	/**
	 * Parses the pattern that formatIsoDate writes, so a round trip drops the milliseconds: 1500
	 * ms comes back as 1000 ms. A string with no offset throws ParseException.
	 */
	public static long parseIsoDate(String isoDate) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Date rawDate = formatter.parse(isoDate);
		return rawDate.getTime();
	}
	
	/**
	 * Returns the signed-in user, loaded once from the users table by the sid stored under
	 * user_sid and then cached. If no row matches or the query throws, the method returns null and
	 * caches nothing, so the next call queries again.
	 */
	public static User getCurrentUser() {
		User user = null;
		if (currentUser == null) {
			try {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
				// -1 is the fallback when no user sid has been saved, and the query then looks for
				// sid=-1.
				long userSid = preferences.getLong("user_sid", -1);
				Cursor userCursor = PrideZoApplication.getInstance().getContentResolver().query(
					Provider.USERS_URI,
					UserColumns.COLUMNS, "sid="+userSid, null, null
				);
				if (userCursor.moveToFirst()) {
					user = new User(userCursor);
					currentUser = user;
				}
				userCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			user = currentUser;
		}
		return user;
	}
	
	/**
	 * Seconds are dropped, not rounded, so 10:15:59 shows as 10:15.
	 */
	public static String formatDateMinute(long date) {
		Calendar rawCal = Calendar.getInstance();
		rawCal.setTimeInMillis(date);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(rawCal.getTime());
	}

	// 按与今天、昨天、今年的关系格式化时间
	public static String formatRelativeDate(long dateInMillis) {
		// Picks one label, and the first match wins. The exact waiting timestamp from
		// getPeriodEndMillis(0) gives the waiting string. A time today gives HH:mm, yesterday
		// gives the yesterday string plus HH:mm, any other day this year gives MM-dd, and any
		// other year gives yyyy-MM-dd. Future days in the current year also fall into the MM-dd
		// case.
		String todayLabel = "";
		long waitingMillis = getPeriodEndMillis(0);
		
		Calendar calNow = Calendar.getInstance(); // Current date and time
		int cy = calNow.get(Calendar.YEAR); // System current year
		int cm = calNow.get(Calendar.MONTH);  // System current month
		int cd = calNow.get(Calendar.DAY_OF_MONTH);	 // System current day
		
		// Yesterday's fields are read before calNow is reused for the target time. Adding -1 day
		// rolls over month and year boundaries, so on 1 January, yesterday belongs to the previous
		// year.
		calNow.add(Calendar.DAY_OF_MONTH, - 1);
		int yy = calNow.get(Calendar.YEAR);
		int ym = calNow.get(Calendar.MONTH);
		int yd = calNow.get(Calendar.DAY_OF_MONTH);
		
		calNow.setTimeInMillis(dateInMillis);
		int y = calNow.get(Calendar.YEAR);
		int m = calNow.get(Calendar.MONTH);
		int d = calNow.get(Calendar.DAY_OF_MONTH);
		
		// Only a value of exactly 2100-01-01 23:59:59.000 local time matches; a value one
		// millisecond off falls through to yyyy-MM-dd.
		if(dateInMillis == waitingMillis) {
			todayLabel = PrideZoApplication.getInstance().getString(R.string.list_date_waiting);
		} else if (cy == y && cm == m && cd == d) {
			SimpleDateFormat formatDate = new SimpleDateFormat("HH:mm");
			todayLabel = formatDate.format(calNow.getTime());
		} else if (yy == y && ym == m && yd == d) {
			SimpleDateFormat formatDate = new SimpleDateFormat("HH:mm");
			todayLabel = PrideZoApplication.getInstance().getString(R.string.list_date_yesterday);
			todayLabel += " " + formatDate.format(calNow.getTime());
		} else if (cy == y) {
			SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd");
			todayLabel = formatDate.format(calNow.getTime());
		} else {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
			todayLabel = formatDate.format(calNow.getTime());
		}
		
		return todayLabel;
	}
	
	public static void openWirelessSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
	/**
	 * 和formatDueDate类似，但是较短
	 */
	public static String formatDueLabel(long dueDate) {
		// Unlike formatDueDate, there is no past bucket, so anything up to today's 23:59:59 is
		// labelled today, overdue times included. The next limits are the end of tomorrow, the end
		// of this week and the end of next week. Beyond those, the exact waiting timestamp gets
		// the waiting label and every other time goes to formatRelativeDate.
		String header = "";
		Calendar calNow = Calendar.getInstance(); // Current date and time
		calNow.set(Calendar.MILLISECOND, 0);
		calNow.set(Calendar.SECOND, 59);
		calNow.set(Calendar.MINUTE, 59);
		calNow.set(Calendar.HOUR_OF_DAY, 23);
		if(dueDate <= calNow.getTimeInMillis()) {
			header = PrideZoApplication.getInstance().getString(R.string.list_filter_today);
		} else {
			calNow.add(Calendar.DAY_OF_MONTH, 1);
			if (dueDate <= calNow.getTimeInMillis()) {
				header = PrideZoApplication.getInstance().getString(R.string.list_filter_tomorrow);
			} else {
				// calNow now holds tomorrow, so this moves to the first weekday of tomorrow's week
				// and adds six days, which gives that week's last day at 23:59:59.
				calNow.set(Calendar.DAY_OF_WEEK, calNow.getFirstDayOfWeek());
				calNow.add(Calendar.DAY_OF_MONTH, 6);
				if (dueDate <= calNow.getTimeInMillis()) {
					header = PrideZoApplication.getInstance().getString(R.string.list_filter_this_week);
				} else {
					calNow.add(Calendar.WEEK_OF_YEAR, 1);
					if (dueDate <= calNow.getTimeInMillis()) {
						header = PrideZoApplication.getInstance().getString(R.string.list_filter_next_week);
					} else {
						// set changes only the date and keeps 23:59:59.000, which reproduces
						// getPeriodEndMillis(0) for the exact comparison below.
						calNow.set(2100, 0, 1);
						if (dueDate == calNow.getTimeInMillis()) {
							header = PrideZoApplication.getInstance().getString(R.string.list_date_waiting);
						} else {
							header = formatRelativeDate(dueDate);
						}
					}
				}
			}
		}
		return header;
	}

	/**
	 * Sorts a due time into the section headers that TaskAdapter shows: past, today, tomorrow,
	 * this week, next week, and waiting for everything later. TaskAdapter compares these strings
	 * between neighbouring rows, so two tasks share a section only when this method returns equal
	 * text for both.
	 */
	public static String formatDueDate(long dueDate) {
		String header = "";
		Calendar calNow = Calendar.getInstance(); // Current date and time
		// The check uses the exact current instant, so a due time earlier today, such as 09:00
		// checked at 10:00, counts as past rather than today.
		if (dueDate < calNow.getTimeInMillis()) {
			header = PrideZoApplication.getInstance().getString(R.string.list_filter_past);
		} else {
			calNow.set(Calendar.MILLISECOND, 0);
			calNow.set(Calendar.SECOND, 59);
			calNow.set(Calendar.MINUTE, 59);
			calNow.set(Calendar.HOUR_OF_DAY, 23);
			if (dueDate <= calNow.getTimeInMillis()) {
				header = PrideZoApplication.getInstance().getString(R.string.list_filter_today);
			} else {
				calNow.add(Calendar.DAY_OF_MONTH, 1);
				if (dueDate <= calNow.getTimeInMillis()) {
					header = PrideZoApplication.getInstance().getString(R.string.list_filter_tomorrow);
				} else {
					calNow.set(Calendar.DAY_OF_WEEK, calNow.getFirstDayOfWeek());
					calNow.add(Calendar.DAY_OF_MONTH, 6);
					if (dueDate <= calNow.getTimeInMillis()) {
						header = PrideZoApplication.getInstance().getString(R.string.list_filter_this_week);
					} else {
						calNow.add(Calendar.WEEK_OF_YEAR, 1);
						if (dueDate <= calNow.getTimeInMillis()) {
							header = PrideZoApplication.getInstance().getString(R.string.list_filter_next_week);
						} else {
							header = PrideZoApplication.getInstance().getString(R.string.list_date_waiting);
						}
					}
				}
			}
		}
		return header;
	}
}
