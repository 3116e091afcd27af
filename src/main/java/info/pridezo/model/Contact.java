/*
 * Keeps one contact row in two forms at once: plain fields for the getters, and a ContentValues
 * map keyed by database column name. Every setter writes to both. The Cursor constructor fills the
 * object by calling those setters, so after loading, the map mirrors the row that was read.
 * toContentValues then returns a copy of that map without the "_id" key, ready for an insert or
 * update in which the row id is supplied separately.
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Contact {
    private String title;
    private String name;
    private long companySid;
    private String companyName;
    private long companyId;
    private String type;
    private String accessPolicy;
    private String authorName;
    private String nameLetter;
    private long sid;
    private long updatedAt;
    private String others;
    /**
     * Holds -1 until setRowId runs. The default -1 exists only in this field and is never written
     * to the map.
     */
    private long rowId = -1;
    private String authorAvatarUrl;
    private long authorSid;
    private String avatarName;
    private boolean deleted;
    private String avatarUrl;
    private boolean modified;
    private long createdAt;
    /**
     * Holds one entry for each column whose setter has been called, and a second call for the same
     * column replaces the first entry. With the no-argument constructor the map starts empty. For
     * example, new Contact() followed by setName("A") and setModified(true) gives just {name=A,
     * modified=true} from toContentValues, which lets a caller send a partial update.
     */
    private final ContentValues values = new ContentValues();

    public Contact() {
    }

    /**
     * Reads the current row, so the cursor must already sit on a row and must carry every column
     * named below. getColumnIndex gives -1 for a column that is absent.
     */
    public Contact(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
        setName(cursor.getString(cursor.getColumnIndex("name")));
        setTitle(cursor.getString(cursor.getColumnIndex("title")));
        setType(cursor.getString(cursor.getColumnIndex("type")));
        setCompanyId(cursor.getLong(cursor.getColumnIndex("company_id")));
        setCompanySid(cursor.getLong(cursor.getColumnIndex("company_sid")));
        setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
        setOthers(cursor.getString(cursor.getColumnIndex("others")));
        setAuthorSid(cursor.getLong(cursor.getColumnIndex("author_sid")));
        setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
        setAuthorAvatarUrl(cursor.getString(cursor.getColumnIndex("author_avatar_url")));
        setAvatarName(cursor.getString(cursor.getColumnIndex("avatar_name")));
        setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatar_url")));
        setAccessPolicy(cursor.getString(cursor.getColumnIndex("access_policy")));
        setNameLetter(cursor.getString(cursor.getColumnIndex("name_letter")));
        // The two flag columns are checked for NULL first. NULL reads as false, and any nonzero
        // integer reads as true, so 2 gives true and 0 gives false. The numeric columns above have
        // no such check, so what a NULL yields there is left to the cursor.
        setDeleted(!cursor.isNull(cursor.getColumnIndex("deleted")) && cursor.getInt(cursor.getColumnIndex("deleted")) != 0);
        setModified(!cursor.isNull(cursor.getColumnIndex("modified")) && cursor.getInt(cursor.getColumnIndex("modified")) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Writes "_id" into the map as well, but toContentValues removes it again, so the id never
     * reaches the values handed out.
     */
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
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put("deleted", deleted);
    }

    public String getName() {
        return name;

    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put("created_at", createdAt);
    }

    public void setTitle(String title) {
        this.title = title;
        values.put("title", title);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put("modified", modified);
    }

    public String getTitle() {
        return title;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put("updated_at", updatedAt);
    }

    public void setType(String type) {
        this.type = type;
        values.put("type", type);
    }

    public String getType() {
        return type;

    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
        values.put("company_id", companyId);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        values.put("company_name", companyName);
    }

    public long getCompanySid() {
        return companySid;

    }

    public void setCompanySid(long companySid) {
        this.companySid = companySid;
        values.put("company_sid", companySid);
    }

    public void setOthers(String others) {
        this.others = others;
        values.put("others", others);
    }

    public String getCompanyName() {
        return companyName;

    }

    public void setAuthorSid(long authorSid) {
        this.authorSid = authorSid;
        values.put("author_sid", authorSid);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        values.put("author_name", authorName);
    }

    public String getOthers() {
        return others;

    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
        values.put("author_avatar_url", authorAvatarUrl);
    }

    public String getAvatarUrl() {
        return avatarUrl;

    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
        values.put("avatar_name", avatarName);
    }

    public String getNameLetter() {
        return nameLetter;

    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        values.put("avatar_url", avatarUrl);
    }

    public void setAccessPolicy(String accessPolicy) {
        this.accessPolicy = accessPolicy;
        values.put("access_policy", accessPolicy);
    }

    public boolean isDeleted() {
        return deleted;

    }

    public long getSid() {
        return sid;

    }

    public void setNameLetter(String nameLetter) {
        this.nameLetter = nameLetter;
        values.put("name_letter", nameLetter);
    }

    /**
     * Builds a new map, so later setter calls do not change a map already returned, and edits made
     * by the caller do not reach this object. Only "_id" is dropped. Columns that were set to null
     * stay in the copy as null entries.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }
}
