/*
 * Maps one case row between a database cursor and ContentValues using the same pattern as
 * ActivityEntity: each setter sets a field and records the value in values under its column name.
 * The cursor constructor fills all 15 columns that CaseColumns.COLUMNS lists, and toContentValues
 * returns a copy of the recorded entries without _id. Entities built with the no-argument
 * constructor produce only the columns whose setters were called.
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class CaseEntity {
    /**
     * These names equal the literal strings in CaseColumns.COLUMNS, but the two are not tied
     * together in code, so a rename must be made in both places.
     */
    public static final String _ID = "_id";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
    public static final String CLOSED_AT = "closed_at";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String AUTHOR_SID = "author_sid";
    public static final String AUTHOR_NAME = "author_name";
    public static final String AUTHOR_AVATAR_URL = "author_avatar_url";
    public static final String ACCESS_POLICY = "access_policy";
    public static final String AVATAR_NAME = "avatar_name";
    public static final String AVATAR_URL = "avatar_url";
    public static final String DELETED = "deleted";
    public static final String MODIFIED = "modified";
    public static final String SID = "sid";
    
    private long createdAt;
    private long updatedAt;
    private long closedAt;
    private String name;
    private String description;
    private long authorSid;
    private String authorName;
    private String authorAvatarUrl;
    private String accessPolicy;
    private String avatarName;
    private String avatarUrl;
    private boolean deleted;
    private boolean modified;
    private long sid;
    /**
     * Stays -1 until setRowId runs; values has no _id entry before then.
     */
    private long rowId = -1;
    
    /**
     * Holds only columns set through setters; a second call to the same setter replaces the
     * earlier entry.
     */
    private final ContentValues values = new ContentValues();

    public CaseEntity() { }

    /**
     * The cursor must sit on a row and include every column read here; lookups are by name, so
     * column order does not matter.
     */
    public CaseEntity(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex(_ID)));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex(CREATED_AT)));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex(UPDATED_AT)));
        setClosedAt(cursor.getLong(cursor.getColumnIndex(CLOSED_AT)));
        setName(cursor.getString(cursor.getColumnIndex(NAME)));
        setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
        setAuthorSid(cursor.getLong(cursor.getColumnIndex(AUTHOR_SID)));
        setAuthorName(cursor.getString(cursor.getColumnIndex(AUTHOR_NAME)));
        setAuthorAvatarUrl(cursor.getString(cursor.getColumnIndex(AUTHOR_AVATAR_URL)));
        setAvatarName(cursor.getString(cursor.getColumnIndex(AVATAR_NAME)));
        setAvatarUrl(cursor.getString(cursor.getColumnIndex(AVATAR_URL)));
        setAccessPolicy(cursor.getString(cursor.getColumnIndex(ACCESS_POLICY)));
        // NULL or 0 reads as false and any other integer as true, with the NULL check done first;
        // a stored 1 gives true.
        setDeleted(cursor.isNull(cursor.getColumnIndex(DELETED)) ? false
                : cursor.getInt(cursor.getColumnIndex(DELETED)) != 0);
        setModified(cursor.isNull(cursor.getColumnIndex(MODIFIED)) ? false
                : cursor.getInt(cursor.getColumnIndex(MODIFIED)) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex(SID)));
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getSid() {
        return sid;
    }

    /**
     * Example: a case read from a row with _id 7 yields 14 entries here, sid included, and
     * getRowId still returns 7; the returned copy is separate from this.values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove(_ID);
        return values;
    }

    /**
     * Returns -1 for an entity whose setRowId was never called.
     */
    public long getRowId() {
        return rowId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put(CREATED_AT, createdAt);
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put(UPDATED_AT, updatedAt);
    }

    public void setName(String name) {
        this.name = name;
        values.put(NAME, name);
    }

    public void setDescription(String description) {
        this.description = description;
        values.put(DESCRIPTION, description);
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put(DELETED, deleted);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put(MODIFIED, modified);
    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put(SID, sid);
    }

    public void setAuthorSid(long authorSid) {
        this.authorSid = authorSid;
        values.put(AUTHOR_SID, authorSid);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        values.put(AUTHOR_NAME, authorName);
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
        values.put(AVATAR_NAME, avatarName);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        values.put(AVATAR_URL, avatarUrl);
    }

    /**
     * Its _ID entry never reaches callers, since toContentValues removes it from the copy.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put(_ID, rowId);
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
        values.put(AUTHOR_AVATAR_URL, authorAvatarUrl);
    }

    /**
     * closedAt has no getter, so like authorSid and accessPolicy it is read back only from
     * toContentValues.
     */
    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
        values.put(CLOSED_AT, closedAt);
    }

    public void setAccessPolicy(String accessPolicy) {
        this.accessPolicy = accessPolicy;
        values.put(ACCESS_POLICY, accessPolicy);
    }
}
