/*
 * Exposes twelve SQLite tables through a ContentProvider, with one collection URI and one
 * single-row URI per table. A static UriMatcher turns each incoming URI into a numeric code: even
 * codes mean a whole table and odd codes mean one row selected by a numeric id. Query, insert,
 * update, delete and getType each switch on that code to choose the table name or MIME type. The
 * database helper made in onCreate is shared by all of them. Writes run inside a transaction and
 * notify observers of the URI they touched, while queried cursors watch the URI they were asked
 * for.
 */
package info.pridezo.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import info.pridezo.database.DatabaseHelper;

/**
 * Each table name equals its URI path segment, so adding a table means a new public URI, two
 * matcher entries with the next even/odd code pair, and a matching case in every switch below.
 */
public class Provider extends ContentProvider {

	/**
	 * The authority here must equal the authority string given to every addURI call below; if they
	 * differ, URIs built from these constants match nothing and every operation throws
	 * IllegalArgumentException.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://info.pridezo.provider.PrideZoContentProvider");
	/**
	 * The remaining constants are collection URIs; single-row URIs are formed by appending a
	 * numeric id, as insert does with ContentUris.withAppendedId.
	 */
	public static final Uri ACCOUNT_URI = Uri.withAppendedPath(CONTENT_URI,"account");
	public static final Uri USERS_URI = Uri.withAppendedPath(CONTENT_URI,"users");
	public static final Uri CONTACT_URI = Uri.withAppendedPath(CONTENT_URI, "contact");	
	public static final Uri CONTACT_METHOD_URI = Uri.withAppendedPath(CONTENT_URI, "contactmethod");	
	public static final Uri ACTIVITY_URI = Uri.withAppendedPath(CONTENT_URI,"activity");
	public static final Uri ATTACHMENT_URI = Uri.withAppendedPath(CONTENT_URI,"attachment");
	public static final Uri TASK_URI = Uri.withAppendedPath(CONTENT_URI,"task");
	public static final Uri CATEGORY_URI = Uri.withAppendedPath(CONTENT_URI,"category");
	public static final Uri DEAL_URI = Uri.withAppendedPath(CONTENT_URI,"deal");
	public static final Uri CASES_URI = Uri.withAppendedPath(CONTENT_URI,"cases");
	public static final Uri TAG_URI = Uri.withAppendedPath(CONTENT_URI,"tag");
	public static final Uri ACTIVITY_TAGS_URI = Uri.withAppendedPath(CONTENT_URI,"activitytags");

	/**
	 * Shared, read-only mapping from URI to code, built once in the static block; NO_MATCH (-1)
	 * falls to the default branch of each switch.
	 */
	private static final UriMatcher URI_MATCHER;

	/**
	 * Set in onCreate and used by every other method; the framework calls onCreate before routing
	 * any request here.
	 */
	private DatabaseHelper dbHelper;

	static {

		// Pairs are registered as code 2n for the bare table path and 2n+1 for "table/#", where
		// "#" accepts only digits, so "account/7" yields 1 and "account/abc" yields no match.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

		// account
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "account", 0);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "account/#", 1);

		// users
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "users", 2);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "users/#", 3);

		// contact
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "contact", 4);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "contact/#", 5);
		
		// contactmethod
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "contactmethod", 6);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "contactmethod/#", 7);

		// activity
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "activity", 8);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "activity/#", 9);

		// attachment
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "attachment", 10);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "attachment/#",
				11);

		// task
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "task", 12);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "task/#", 13);

		// category
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "category", 14);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "category/#", 15);

		// deal
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "deal", 16);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "deal/#", 17);

		// cases
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "cases", 18);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "cases/#", 19);

		// tag
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "tag", 20);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "tag/#", 21);
		
		// activitytags
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "activitytags", 22);
		URI_MATCHER.addURI(
				"info.pridezo.provider.PrideZoContentProvider", "activitytags/#", 23);
		
	}

	/**
	 * Deletes either rows matching the caller's selection (even codes) or the single row whose _id
	 * is the URI's last segment (odd codes), returning the number of rows removed.
	 */
	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays -1 only if the switch throws, in which case the value is never returned.
		int count = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Every branch marks the transaction successful only after its delete returns, so if
			// the delete throws, endTransaction in the finally block rolls it back.
			db.beginTransaction();
			switch (URI_MATCHER.match(uri)) {
			case 0:
				count = db.delete("account", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			// Item deletes ignore the caller's selection and arguments; the id is bound as a
			// parameter from segment 1, for example "account/42" gives _id=? with {"42"}.
			case 1:
				count = db.delete("account",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 2:
				count = db.delete("users", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 3:
				count = db.delete("users",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 4:
				count = db.delete("contact", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 5:
				count = db.delete("contact",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
				
			case 6:
				count = db
						.delete("contactmethod", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 7:
				count = db
						.delete("contactmethod", "_id=?", new String[] {uri.getPathSegments()
								.get(1) });
				db.setTransactionSuccessful();
				break;
			
			case 8:
				count = db.delete("activity", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 9:
				count = db.delete("activity",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 10:
				count = db.delete("attachment", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 11:
				count = db.delete("attachment",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 12:
				count = db.delete("task", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 13:
				count = db.delete("task",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 14:
				count = db.delete("category", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 15:
				count = db.delete("category",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 16:
				count = db.delete("deal", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 17:
				count = db.delete("deal",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 18:
				count = db.delete("cases", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 19:
				count = db.delete("cases",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 20:
				count = db.delete("tag", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 21:
				count = db.delete("tag",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
			case 22:
				count = db.delete("activitytags", selection, selectionArgs);
				db.setTransactionSuccessful();
				break;

			case 23:
				count = db.delete("activitytags",
						"_id=?", new String[] {uri.getPathSegments().get(1) });
				db.setTransactionSuccessful();
				break;
				
			// Thrown inside the try, so the finally block still closes the transaction that was
			// opened before the match.
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} finally {
			db.endTransaction();
		}
		// Observers are told only when something was actually removed, and they are told on the
		// request URI itself, collection or item.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	/**
	 * Returns a directory MIME type for even codes and a single-item type for odd codes, each with
	 * the table name as its suffix; no database access is involved.
	 */
	@Override
	public final String getType(Uri uri) {
		String contentType = null;
		switch (URI_MATCHER.match(uri)) {
		case 0:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.account";
			break;
		case 1:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.account";
			break;
		case 2:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.users";
			break;
		case 3:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.users";
			break;
		case 4:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.contact";
			break;
		case 5:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.contact";
			break;
		case 6:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.contactmethod";
			break;
		case 7:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.contactmethod";
			break;
		case 8:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.activity";
			break;
		case 9:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.activity";
			break;
		case 10:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.attachment";
			break;
		case 11:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.attachment";
			break;
		case 12:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.task";
			break;
		case 13:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.task";
			break;
		case 14:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.category";
			break;
		case 15:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.category";
			break;
		case 16:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.deal";
			break;
		case 17:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.deal";
			break;
		case 18:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.cases";
			break;
		case 19:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.cases";
			break;
		case 20:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.tag";
			break;
		case 21:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.tag";
			break;
		case 22:
			contentType = "vnd.android.cursor.dir/vnd.mdsdacp.activitytags";
			break;
		case 23:
			contentType = "vnd.android.cursor.item/vnd.mdsdacp.activitytags";
			break;
		// Unlike many providers, an unknown URI raises an exception here instead of returning
		// null.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return contentType;
	}

	/**
	 * Inserts one row into the table named by the URI and returns that row's item URI, or null if
	 * anything in the try block throws.
	 */
	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;
		// Holds the new row id from insertOrThrow; it is never read while still -1, because a
		// failed insert throws before the URI is built.
		long rowID = -1;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {

			db.beginTransaction();

			switch (URI_MATCHER.match(uri)) {
			// Collection and item codes share a branch, so an id already present in the request
			// URI plays no part and the row receives whatever id the database assigns.
			case 0:
			case 1:
				rowID = db.insertOrThrow("account", null, values);
				// For example, a new account row with id 42 yields CONTENT_URI/account/42, which
				// is both the return value and the URI that is notified.
				insertUri = ContentUris.withAppendedId(ACCOUNT_URI, rowID);
				// Observers of the new row, and through descendant matching observers of the
				// account collection, are told of the insert.
				getContext().getContentResolver().notifyChange(insertUri, null);
				// Reached only when insertOrThrow succeeded; otherwise control jumps to the catch
				// block and endTransaction discards the transaction.
				db.setTransactionSuccessful();
				break;

			case 2:
			case 3:
				rowID = db.insertOrThrow("users", null, values);
				insertUri = ContentUris.withAppendedId(USERS_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 4:
			case 5:
				rowID = db.insertOrThrow("contact", null, values);
				insertUri = ContentUris.withAppendedId(CONTACT_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 6:
			case 7:
				rowID = db.insertOrThrow("contactmethod", null, values);
				insertUri = ContentUris.withAppendedId(CONTACT_METHOD_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 8:
			case 9:
				rowID = db.insertOrThrow("activity", null, values);
				insertUri = ContentUris.withAppendedId(ACTIVITY_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 10:
			case 11:
				rowID = db.insertOrThrow("attachment", null, values);
				insertUri = ContentUris.withAppendedId(ATTACHMENT_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 12:
			case 13:
				rowID = db.insertOrThrow("task", null, values);
				insertUri = ContentUris.withAppendedId(TASK_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 14:
			case 15:
				rowID = db.insertOrThrow("category", null, values);
				insertUri = ContentUris.withAppendedId(CATEGORY_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 16:
			case 17:
				rowID = db.insertOrThrow("deal", null, values);
				insertUri = ContentUris.withAppendedId(DEAL_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 18:
			case 19:
				rowID = db.insertOrThrow("cases", null, values);
				insertUri = ContentUris.withAppendedId(CASES_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 20:
			case 21:
				rowID = db.insertOrThrow("tag", null, values);
				insertUri = ContentUris.withAppendedId(TAG_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			case 22:
			case 23:
				rowID = db.insertOrThrow("activitytags", null, values);
				insertUri = ContentUris.withAppendedId(ACTIVITY_TAGS_URI, rowID);
				getContext().getContentResolver().notifyChange(insertUri, null);
				db.setTransactionSuccessful();
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}

		} catch (Exception e) {

			// This catch also covers the IllegalArgumentException from the default branch, so an
			// unsupported URI is logged and yields null here rather than propagating to the
			// caller.
			Log.e("info.pridezo.contentprovider.Provider", "Insert Exception", e);
			return null;
		}

		finally {

			// Runs after both the normal path and the early return in the catch block, so the
			// transaction is always closed.
			db.endTransaction();
		}

		return insertUri;
	}

	/**
	 * Only the helper is constructed here; the database is opened on demand by the get*Database
	 * calls in the other methods.
	 */
	@Override
	public final boolean onCreate() {

		// Returning true reports that the provider loaded successfully.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Builds the query with SQLiteQueryBuilder: odd codes add an id restriction and then fall
	 * through into the even case that sets the table, so both forms share one setTables call.
	 */
	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor quotesCursor = null;
		// Reads need no transaction, unlike the three write methods.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// item URIs add the id restriction and fall through to set the table
		switch (URI_MATCHER.match(uri)) {
		// The id text is concatenated directly; the "#" pattern has already limited it to digits.
		// The builder ANDs this clause with the caller's selection, so "account/5" plus "name=?"
		// reads rows where _id=5 and name=?.
		case 1:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		// No break after the id case above is deliberate: execution continues here to name the
		// table.
		case 0:
			builder.setTables("account");
			break;
		case 3:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 2:
			builder.setTables("users");
			break;
		case 5:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 4:
			builder.setTables("contact");
			break;
		case 7:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 6:
			builder.setTables("contactmethod");
			break;
		case 9:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 8:
			builder.setTables("activity");
			break;
		case 11:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 10:
			builder.setTables("attachment");
			break;
		case 13:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 12:
			builder.setTables("task");
			break;
		case 15:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 14:
			builder.setTables("category");
			break;
		case 17:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 16:
			builder.setTables("deal");
			break;
		case 19:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 18:
			builder.setTables("cases");
			break;
		case 21:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 20:
			builder.setTables("tag");
			break;
		case 23:
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
		case 22:
			builder.setTables("activitytags");
			break;	
		
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);

		}
		// The two nulls leave grouping and HAVING empty; projection, selection, arguments and sort
		// order come straight from the caller.
		quotesCursor = builder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		// The cursor watches the exact URI it was queried with, so notifyChange from insert,
		// update or delete on that URI or on one of its item URIs lets loaders refresh it.
		quotesCursor.setNotificationUri(getContext().getContentResolver(), uri);

		return quotesCursor;
	}


	/**
	 * Updates either the caller's selection (even codes) or the row named by the URI's id combined
	 * with any selection (odd codes), returning the number of rows changed.
	 */
	@Override
	public final int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Starts at 0 so that a returned count never signals a change that did not happen.
		int updateCount = 0;
		String id;
		String whereClause;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			db.beginTransaction();

			switch (URI_MATCHER.match(uri)) {
			case 0:
				updateCount = db.update("account", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			// Item updates keep the caller's selection as an extra condition rather than dropping
			// it, which delete does not do.
			case 1:
				// parseId reads the last path segment as a long; the matcher has already
				// guaranteed it is numeric.
				id = String.valueOf(ContentUris.parseId(uri));
				// Worked example: "account/9" with selection "status=?" becomes "_id=9 AND
				// (status=?)"; with an empty or null selection it is just "_id=9". The parentheses
				// keep an OR inside the selection from escaping the id test.
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				// The selectionArgs are passed unchanged because the id is inlined rather than
				// bound, so the placeholders in the selection still line up with the arguments.
				updateCount = db.update("account", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 2:
				updateCount = db.update("users", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 3:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("users", values, whereClause,
						selectionArgs);

				db.setTransactionSuccessful();
				break;
			case 4:
				updateCount = db.update("contact", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 5:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("contact", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;	
			case 6:
				updateCount = db.update("contactmethod", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 7:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("contactmethod", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 8:
				updateCount = db.update("activity", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 9:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("activity", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 10:
				updateCount = db.update("attachment", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 11:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("attachment", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 12:
				updateCount = db.update("task", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 13:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("task", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 14:
				updateCount = db.update("category", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 15:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("category", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 16:
				updateCount = db.update("deal", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 17:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("deal", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 18:
				updateCount = db.update("cases", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 19:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("cases", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 20:
				updateCount = db.update("tag", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 21:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("tag", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 22:
				updateCount = db.update("activitytags", values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			case 23:
				id = String.valueOf(ContentUris.parseId(uri));
				whereClause = "_id=" + id
						+ (TextUtils.isEmpty(selection) ? "" : " AND ("
								+ selection + ")");
				updateCount = db.update("activitytags", values, whereClause,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} finally {
			db.endTransaction();
		}

		// As in delete, observers are notified on the request URI only when at least one row
		// changed, and only after the transaction has been closed.
		if (updateCount > 0) {

			getContext().getContentResolver().notifyChange(uri, null);
		}
		return updateCount;
	}

}
