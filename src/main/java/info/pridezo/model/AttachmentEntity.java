/*
 * Collects values for an attachment row: each setter stores its field and puts the value into
 * values under its column name, and toContentValues returns a copy of that map without _ID. Only
 * columns whose setters have run appear in the copy.
 */
package info.pridezo.model;

import android.content.ContentValues;

public class AttachmentEntity {
    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String ACTIVITY_SID = "activity_sid";
    public static final String DELETED = "deleted";
    
    private String name;
    private String url;
    private long activitySid;
    private boolean deleted;
    private long rowId = -1;
    private final ContentValues values = new ContentValues();

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove(_ID);
        return values;
    }

    public void setName(String name) {
        this.name = name;
        values.put(NAME, name);
    }

    public void setUrl(String url) {
        this.url = url;
        values.put(URL, url);
    }

    public void setActivitySid(long activitySid) {
        this.activitySid = activitySid;
        values.put(ACTIVITY_SID, activitySid);
    }

    /**
     * false is recorded as an explicit deleted entry, not left out.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put(DELETED, deleted);
    }
}
