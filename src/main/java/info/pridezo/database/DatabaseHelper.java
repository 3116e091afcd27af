/*
 * Creates and upgrades the SQLite file database.db, now at schema version 4. onCreate builds all
 * twelve tables at the current layout. onUpgrade walks each version step from oldVersion + 1 to
 * newVersion and runs that step's ALTER TABLE statements. Every table except attachment keeps a
 * sid column beside its local autoincrement _id, and several child tables refer to a parent by
 * both a local id and a sid.
 */
package info.pridezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper
    extends SQLiteOpenHelper {
  private final static String DATABASE_NAME = "database.db";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. A new column needs both
   * a step in onUpgrade and a place in onCreate, so that fresh and upgraded databases end up with
   * the same schema.
   */
  private final static int DATABASE_VERSION = 4;
  
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Runs only when no database file exists yet. A fresh install gets every column here, and none
	 * of the onUpgrade steps run for it.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Times such as expire_on and created_at are stored as INTEGER, and flags such as admin,
		// deleted and modified as NUMERIC.
		db.execSQL("CREATE TABLE account (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"domain TEXT," +
				"plan TEXT," +
				"expire_on INTEGER," +
				"free_storage INTEGER," +
				"dropbox_email TEXT," +
				"sid INTEGER" +
				" )");
		db.execSQL("CREATE TABLE users (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"email TEXT," +
				"admin NUMERIC," +
				"created_at INTEGER," +
				"last_sign_in_at INTEGER," +
				"avatar_url TEXT," +
				"sid INTEGER" +
				" )");
		// contact refers to its company by the local company_id (added in version 2) and by
		// company_sid, and stores company_name and the author fields as text beside those ids.
		db.execSQL("CREATE TABLE contact (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"name TEXT," +
				"title TEXT," +
				"type TEXT," +
				"company_id INTEGER," +
				"company_sid INTEGER," +
				"company_name TEXT," +
				"others TEXT," +
				"author_sid INTEGER," +
				"author_name TEXT," +
				"author_avatar_url TEXT," +
				"avatar_name TEXT," +
				"avatar_url TEXT," +
				"access_policy TEXT," +
				"name_letter TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		db.execSQL("CREATE TABLE contactmethod (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"type TEXT," +
				"key TEXT," +
				"value TEXT," +
				"sid INTEGER," +
				"contact_id INTEGER," +
				"contact_sid INTEGER" +
				" )");
		// activity links to its contact and parent by both a local id and a sid; contact_id came
		// in version 2 and parent_id in version 3. Deal, case, category, sender, recipient,
		// assignee and completing user are linked by sid only.
		db.execSQL("CREATE TABLE activity (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"author_sid INTEGER," +
				"author_type TEXT," +
				"author_name TEXT," +
				"author_avatar_url TEXT," +
				"content TEXT," +
				"type TEXT," +
				"contact_id INTEGER," + 
				"contact_sid INTEGER," +
				"contact_name TEXT," +
				"deal_sid INTEGER," +
				"deal_name TEXT," +
				"case_sid INTEGER," +
				"case_name TEXT," +
				"occurred_at INTEGER," +
				"parent_id INTEGER," +
				"parent_sid INTEGER," +
				"external NUMERIC," +
				"state TEXT," +
				"access_policy TEXT," +
				"has_attachment NUMERIC," +
				"category_sid INTEGER," +
				"category_name TEXT," +
				"category_color TEXT," +
				"subject TEXT," +
				"email_to_sid INTEGER," +
				"email_to_type TEXT," +
				"email_to_name TEXT," +
				"email_to_avatar_url TEXT," +
				"email_from_sid INTEGER," +
				"email_from_type TEXT," +
				"email_from_name TEXT," +
				"email_from_avatar_url TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER," + 
				"longitude REAL," +
				"latitude REAL," +
				"assigned_to_sid INTEGER," +
				"assigned_to_name TEXT," +
				"assigned_to_avatar_url TEXT," +
				"completed_user_sid INTEGER," +
				"completed_user_name TEXT," +
				"completed_user_avatar_url TEXT" +
				" )");
		// attachment has no sid and no modified flag and is tied to its activity only through
		// activity_sid.
		db.execSQL("CREATE TABLE attachment (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"url TEXT," +
				"activity_sid INTEGER," +
				"deleted NUMERIC" +
				" )");
		// task gained contact_id and note_id in version 2.
		db.execSQL("CREATE TABLE task (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"content TEXT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"contact_id INTEGER," +
				"contact_sid INTEGER," +
				"contact_name TEXT," +
				"deal_sid INTEGER," +
				"deal_name TEXT," +
				"case_sid INTEGER," +
				"case_name TEXT," +
				"note_id INTEGER," +
				"note_sid INTEGER," +
				"note_content TEXT," +
				"due_at INTEGER," +
				"category_sid INTEGER," +
				"category_name TEXT," +
				"category_color TEXT," +
				"author_sid INTEGER," +
				"author_name TEXT," +
				"author_avatar_url TEXT," +
				"assigned_to_sid INTEGER," +
				"assigned_to_name TEXT," +
				"assigned_to_avatar_url TEXT," +
				"privacy TEXT," +
				"state TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		db.execSQL("CREATE TABLE category (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"color TEXT," +
				"type TEXT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		db.execSQL("CREATE TABLE deal (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"name TEXT," +
				"state TEXT," +
				"expected_contact_amount REAL," +
				"price REAL," +
				"price_type TEXT," +
				"duration INTEGER," +
				"contact_sid INTEGER," +
				"contact_name TEXT," +
				"description TEXT," +
				"author_sid INTEGER," +
				"author_name TEXT," +
				"author_avatar_url TEXT," +
				"assigned_user_sid INTEGER," +
				"assigned_user_name TEXT," +
				"assigned_user_avatar_url TEXT," +
				"category_sid INTEGER," +
		 		"category_name TEXT," +
				"category_color TEXT," +
				"access_policy TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		// The table is named cases because CASE is an SQL keyword.
		db.execSQL("CREATE TABLE cases (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"created_at INTEGER," +
				"updated_at INTEGER," +
				"closed_at INTEGER," +
				"name TEXT," +
				"description TEXT," +
				"author_sid INTEGER," +
				"author_name TEXT," +
				"author_avatar_url TEXT," +
				"avatar_name TEXT," +
				"avatar_url TEXT," +
				"access_policy TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		db.execSQL("CREATE TABLE tag (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"deleted NUMERIC," +
				"modified NUMERIC," +
				"sid INTEGER" +
				" )");
		// Each row pairs an activity_sid with a tag's sid and holds a copy of the tag name.
		db.execSQL("CREATE TABLE activitytags (" +
		      " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
		      "activity_sid INTEGER," +
		      "sid INTEGER," +
		      "name TEXT" +
		      " )");
	}
	
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.d("Database", "Upgrade db version from " + oldVersion + " to " + newVersion);
    // Each version from oldVersion + 1 up to newVersion gets its own step. For example, 1 to 4
    // runs case 2, then case 3, then the no-op for 4, while 3 to 4 changes nothing.
    for (int i = oldVersion + 1; i <= newVersion; i++) {
      switch (i) {
      case 2:
        db.execSQL("ALTER TABLE activity ADD COLUMN contact_id INTEGER");
        db.execSQL("ALTER TABLE contact ADD COLUMN company_id INTEGER");
        db.execSQL("ALTER TABLE task ADD COLUMN contact_id INTEGER");
        db.execSQL("ALTER TABLE task ADD COLUMN note_id INTEGER");
        break;
      case 3:
        db.execSQL("ALTER TABLE activity ADD COLUMN parent_id INTEGER");
        break;
      // Version 4, and any version without a case of its own, changes no schema.
      default:
        break;
      }
    }
  }
}
