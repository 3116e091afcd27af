/*
 * Keeps one key/value property row linked to a contact through contact_id and contact_sid. Each
 * setter writes to both a field and a ContentValues map keyed by column name. The Cursor
 * constructor loads the row through those setters, and toContentValues returns a copy of the map
 * without "_id".
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class ContactProperty {
    private long sid;
    private String type;
    private long contactId;
    /**
     * Holds -1 until setRowId is called, either directly or from the Cursor constructor.
     */
    private long rowId = -1;
    private String value;
    private String key;
    private long contactSid;
    private final ContentValues values = new ContentValues();

    public ContactProperty() {
    }

    /**
     * Needs the cursor to sit on a row that holds all seven columns read here. There are no flag
     * columns in this row, so no NULL checks are made.
     */
    public ContactProperty(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setType(cursor.getString(cursor.getColumnIndex("type")));
        setKey(cursor.getString(cursor.getColumnIndex("key")));
        setValue(cursor.getString(cursor.getColumnIndex("value")));
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
        setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
        setContactSid(cursor.getLong(cursor.getColumnIndex("contact_sid")));
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put("_id", rowId);
    }

    public void setType(String type) {
        this.type = type;
        values.put("type", type);
    }

    public String getType() {
        return type;

    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }

    public void setKey(String key) {
        this.key = key;
        values.put("key", key);
    }

    public String getKey() {
        return key;

    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
        values.put("contact_id", contactId);
    }

    public void setValue(String value) {
        this.value = value;
        values.put("value", value);
    }

    public String getValue() {
        return value;

    }

    public void setContactSid(long contactSid) {
        this.contactSid = contactSid;
        values.put("contact_sid", contactSid);
    }

    /**
     * Returns a copy, so the caller may add or remove keys without touching this object. The copy
     * holds only the columns whose setters ran, minus "_id".
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }
}
