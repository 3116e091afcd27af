/*
 * Keeps one user row as fields plus a ContentValues map keyed by column name, and every setter
 * writes to both. The Cursor constructor loads the row through the setters, and toContentValues
 * returns a copy of the map without "_id".
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class User {
    /**
     * Holds -1 until setRowId runs. The default is not placed in the map.
     */
    private long rowId = -1;
    private String email;
    private String avatarUrl;
    private boolean admin;
    private long createdAt;
    private long lastSignInAt;
    private String name;
    private long sid;
    private final ContentValues values = new ContentValues();

    public User() {
    }

    /**
     * Expects the cursor to sit on a row that has all eight columns read here. The admin column is
     * checked for NULL first, so NULL or 0 gives false and any other integer gives true.
     */
    public User(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setName(cursor.getString(cursor.getColumnIndex("name")));
        setEmail(cursor.getString(cursor.getColumnIndex("email")));
        setAdmin(!cursor.isNull(cursor.getColumnIndex("admin")) && cursor.getInt(cursor.getColumnIndex("admin")) != 0);
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setLastSignInAt(cursor.getLong(cursor.getColumnIndex("last_sign_in_at")));
        setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatar_url")));
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
    }

    public String getName() {
        return name;

    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put("_id", rowId);
    }

    public void setName(String name) {
        this.name = name;
        values.put("name", name);
    }

    /**
     * The flag goes into the map as a Boolean object, while the Cursor constructor reads it back
     * as an integer.
     */
    public void setAdmin(boolean admin) {
        this.admin = admin;
        values.put("admin", admin);
    }

    public String getAvatarUrl() {
        return avatarUrl;

    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put("created_at", createdAt);
    }

    public void setEmail(String email) {
        this.email = email;
        values.put("email", email);
    }

    public long getSid() {
        return sid;

    }

    public void setLastSignInAt(long lastSignInAt) {
        this.lastSignInAt = lastSignInAt;
        values.put("last_sign_in_at", lastSignInAt);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        values.put("avatar_url", avatarUrl);
    }

    /**
     * Copies the map and then removes "_id", so the caller can change the result freely. Only
     * columns whose setters ran appear in the copy.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }
}
