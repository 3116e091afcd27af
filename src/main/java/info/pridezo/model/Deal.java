/*
 * Keeps one deal row, covering its price, duration, state, category, author and assigned user,
 * both as fields and as a ContentValues map keyed by column name. Each setter updates both, so the
 * map holds the most recent value set for each column. The Cursor constructor goes through the
 * setters and fills every column. A Deal built with the empty constructor and given only a few
 * setters yields a map with just those columns. toContentValues returns a copy of the map without
 * "_id".
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Deal {
    /**
     * Holds -1 until setRowId runs. The default is kept only in this field and does not appear in
     * the map.
     */
    private long rowId = -1;
    private double expectedContactAmount;
    private boolean modified;
    private String name;
    private String accessPolicy;
    private String state;
    private long sid;
    private long createdAt;
    private String assignedUserName;
    private String priceType;
    private String authorName;
    private double price;
    private long updatedAt;
    private String contactName;
    private String categoryColor;
    private long authorSid;
    private String authorAvatarUrl;
    private int duration;
    private boolean deleted;
    private String description;
    private long contactSid;
    private long categorySid;
    private long assignedUserSid;
    private String assignedUserAvatarUrl;
    private String categoryName;
    /**
     * Holds one entry per column that has been touched. For example, after setPrice(9.5) and then
     * setPrice(12.0), the map holds only price=12.0, because the second put replaces the first.
     */
    private final ContentValues values = new ContentValues();

    public Deal() {
    }

    /**
     * Expects the cursor to sit on a row that contains all twenty-five columns read below.
     * getColumnIndex returns -1 for any column that is missing.
     */
    public Deal(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
        setName(cursor.getString(cursor.getColumnIndex("name")));
        setState(cursor.getString(cursor.getColumnIndex("state")));
        // The price and expected_contact_amount columns are read as doubles, so a fractional value
        // such as 12.5 survives, along with the usual binary floating-point rounding.
        setExpectedContactAmount(cursor.getDouble(cursor.getColumnIndex("expected_contact_amount")));
        setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        setPriceType(cursor.getString(cursor.getColumnIndex("price_type")));
        // Duration is read as an int, and setDuration stores it in the map as an Integer.
        setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        setContactSid(cursor.getLong(cursor.getColumnIndex("contact_sid")));
        setContactName(cursor.getString(cursor.getColumnIndex("contact_name")));
        setDescription(cursor.getString(cursor.getColumnIndex("description")));
        setAuthorSid(cursor.getLong(cursor.getColumnIndex("author_sid")));
        setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
        setAuthorAvatarUrl(cursor.getString(cursor.getColumnIndex("author_avatar_url")));
        setAssignedUserSid(cursor.getLong(cursor.getColumnIndex("assigned_user_sid")));
        setAssignedUserName(cursor.getString(cursor.getColumnIndex("assigned_user_name")));
        setAssignedUserAvatarUrl(cursor.getString(cursor.getColumnIndex("assigned_user_avatar_url")));
        setCategorySid(cursor.getLong(cursor.getColumnIndex("category_sid")));
        setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
        setCategoryColor(cursor.getString(cursor.getColumnIndex("category_color")));
        setAccessPolicy(cursor.getString(cursor.getColumnIndex("access_policy")));
        // Flags get a NULL check first: NULL reads as false, and any nonzero value reads as true.
        // The numeric and id columns above have no such check, so what a NULL yields there depends
        // on the cursor.
        setDeleted(!cursor.isNull(cursor.getColumnIndex("deleted")) && cursor.getInt(cursor.getColumnIndex("deleted")) != 0);
        setModified(!cursor.isNull(cursor.getColumnIndex("modified")) && cursor.getInt(cursor.getColumnIndex("modified")) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Stored in the map as a Double, which matches the getDouble read in the Cursor constructor.
     */
    public void setExpectedContactAmount(double expectedContactAmount) {
        this.expectedContactAmount = expectedContactAmount;
        values.put("expected_contact_amount", expectedContactAmount);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        values.put("duration", duration);
    }

    /**
     * Writes "_id" into the map as well, but toContentValues strips it, so callers never receive
     * the row id in the values.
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

    public void setPrice(double price) {
        this.price = price;
        values.put("price", price);
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put("created_at", createdAt);
    }

    public void setState(String state) {
        this.state = state;
        values.put("state", state);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put("modified", modified);
    }

    public String getState() {
        return state;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put("updated_at", updatedAt);
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
        values.put("price_type", priceType);
    }

    public double getExpectedContactAmount() {
        return expectedContactAmount;

    }

    public void setContactSid(long contactSid) {
        this.contactSid = contactSid;
        values.put("contact_sid", contactSid);
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
        values.put("contact_name", contactName);
    }

    public double getPrice() {
        return price;

    }

    public void setAuthorSid(long authorSid) {
        this.authorSid = authorSid;
        values.put("author_sid", authorSid);
    }

    public void setDescription(String description) {
        this.description = description;
        values.put("description", description);
    }

    public String getPriceType() {
        return priceType;

    }

    public void setAssignedUserSid(long assignedUserSid) {
        this.assignedUserSid = assignedUserSid;
        values.put("assigned_user_sid", assignedUserSid);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        values.put("author_name", authorName);
    }

    public int getDuration() {
        return duration;

    }

    public void setCategorySid(long categorySid) {
        this.categorySid = categorySid;
        values.put("category_sid", categorySid);
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
        values.put("author_avatar_url", authorAvatarUrl);
    }

    public String getDescription() {
        return description;

    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }

    public void setAssignedUserName(String assignedUserName) {
        this.assignedUserName = assignedUserName;
        values.put("assigned_user_name", assignedUserName);
    }

    public long getCategorySid() {
        return categorySid;

    }

    public void setAssignedUserAvatarUrl(String assignedUserAvatarUrl) {
        this.assignedUserAvatarUrl = assignedUserAvatarUrl;
        values.put("assigned_user_avatar_url", assignedUserAvatarUrl);
    }

    public String getCategoryName() {
        return categoryName;

    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        values.put("category_name", categoryName);
    }

    public String getCategoryColor() {
        return categoryColor;

    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
        values.put("category_color", categoryColor);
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

    /**
     * Copies the map with putAll and then removes "_id", so edits by the caller stay out of this
     * object and later setter calls do not alter a copy already returned. Columns set to null
     * remain in the copy as null entries.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }
}
