/*
 * Maps one category row between a cursor and ContentValues, keying both the cursor lookups and the
 * map entries with string literals instead of constants. Each setter updates a field and the map
 * together; the cursor constructor sets all nine columns listed in CategoryColumns.COLUMNS, and
 * toContentValues copies the map without _id.
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class CategoryEntity {
    private String name;
    private String color;
    private String type;
    private long createdAt;
    private long updatedAt;
    private boolean deleted;
    private boolean modified;
    private long sid;
    /**
     * Stays -1 until setRowId runs, and no _id entry is in the map before that.
     */
    private long rowId = -1;

    private final ContentValues values = new ContentValues();

    public CategoryEntity() { }

    /**
     * Each literal here must match the same literal in the setters and in CategoryColumns; a
     * misspelled name makes getColumnIndex return -1 for that column.
     */
    public CategoryEntity(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setName(cursor.getString(cursor.getColumnIndex("name")));
        setColor(cursor.getString(cursor.getColumnIndex("color")));
        setType(cursor.getString(cursor.getColumnIndex("type")));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
        // NULL or 0 gives false; any other integer gives true.
        setDeleted(cursor.isNull(cursor.getColumnIndex("deleted")) ? false
                : cursor.getInt(cursor.getColumnIndex("deleted")) != 0);
        setModified(cursor.isNull(cursor.getColumnIndex("modified")) ? false
                : cursor.getInt(cursor.getColumnIndex("modified")) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public long getSid() {
        return sid;
    }

    /**
     * Drops _id from the copy only; this.values keeps it.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }

    public void setName(String name) {
        this.name = name;
        values.put("name", name);
    }

    public void setColor(String color) {
        this.color = color;
        values.put("color", color);
    }

    public void setType(String type) {
        this.type = type;
        values.put("type", type);
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put("created_at", createdAt);
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put("updated_at", updatedAt);
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put("deleted", deleted);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put("modified", modified);
    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put("_id", rowId);
    }
}
