/*
 * Maps one activity row between an Android database cursor and ContentValues. Every setter writes
 * both a private field and an entry in a shared ContentValues map keyed by the matching column
 * constant, so the map records exactly the columns that have been set. The cursor constructor
 * fills all 46 columns by calling those setters, while the no-argument constructor starts with an
 * empty map that grows only as setters are called. toContentValues hands out a copy of that map
 * without the _id entry, and the getters read the fields.
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class ActivityEntity {
    /**
     * Column names shared by the cursor constructor, the setters' map keys and
     * ActivityColumns.COLUMNS, so changing one constant changes the column read, the key written
     * and the projection entry together.
     */
    public static final String _ID = "_id";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
    public static final String AUTHOR_SID = "author_sid";
    public static final String AUTHOR_TYPE = "author_type";
    public static final String AUTHOR_NAME = "author_name";
    public static final String AUTHOR_AVATAR_URL = "author_avatar_url";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String CONTACT_ID = "contact_id";
    public static final String CONTACT_SID = "contact_sid";
    public static final String CONTACT_NAME = "contact_name";
    public static final String DEAL_SID = "deal_sid";
    public static final String DEAL_NAME = "deal_name";
    public static final String CASE_SID = "case_sid";
    public static final String CASE_NAME = "case_name";
    public static final String OCCURRED_AT = "occurred_at";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_SID = "parent_sid";
    public static final String EXTERNAL = "external";
    public static final String STATE = "state";
    public static final String ACCESS_POLICY = "access_policy";
    public static final String HAS_ATTACHMENT = "has_attachment";
    public static final String CATEGORY_SID = "category_sid";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_COLOR = "category_color";
    public static final String SUBJECT = "subject";
    public static final String EMAIL_TO_SID = "email_to_sid";
    public static final String EMAIL_TO_TYPE = "email_to_type";
    public static final String EMAIL_TO_NAME = "email_to_name";
    public static final String EMAIL_TO_AVATAR_URL = "email_to_avatar_url";
    public static final String EMAIL_FROM_SID = "email_from_sid";
    public static final String EMAIL_FROM_TYPE = "email_from_type";
    public static final String EMAIL_FROM_NAME = "email_from_name";
    public static final String EMAIL_FROM_AVATAR_URL = "email_from_avatar_url";
    public static final String DELETED = "deleted";
    public static final String MODIFIED = "modified";
    public static final String SID = "sid";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ASSIGNED_TO_SID = "assigned_to_sid";
    public static final String ASSIGNED_TO_NAME = "assigned_to_name";
    public static final String ASSIGNED_TO_AVATAR_URL = "assigned_to_avatar_url";
    public static final String COMPLETED_USER_SID = "completed_user_sid";
    public static final String COMPLETED_USER_NAME = "completed_user_name";
    public static final String COMPLETED_USER_AVATAR_URL = "completed_user_avatar_url";
    
    /**
     * Plain copies of the column values, assigned only inside the setters, so each stays equal to
     * its entry in values.
     */
    private long createdAt;
    private long updatedAt;
    private long authorSid;
    private String authorType;
    private String authorName;
    private String authorAvatarUrl;
    private String content;
    private String type;
    private long contactId;
    private long contactSid;
    private String contactName;
    private long dealSid;
    private String dealName;
    private long caseSid;
    private String caseName;
    private long occurredAt;
    private long parentId;
    private long parentSid;
    private boolean external;
    private String state;
    private String accessPolicy;
    private boolean hasAttachment;
    private long categorySid;
    private String categoryName;
    private String categoryColor;
    private String subject;
    private long emailToSid;
    private String emailToType;
    private String emailToName;
    private String emailToAvatarUrl;
    private long emailFromSid;
    private String emailFromType;
    private String emailFromName;
    private String emailFromAvatarUrl;
    private boolean deleted;
    private boolean modified;
    private long sid;
    /**
     * The only double columns, read with getDouble by the cursor constructor and stored in the map
     * as Double.
     */
    private double longitude;
    private double latitude;
    private long assignedToSid;
    private String assignedToName;
    private String assignedToAvatarUrl;
    private long completedUserSid;
    private String completedUserName;
    private String completedUserAvatarUrl;
    /**
     * Stays -1 until setRowId runs, from the cursor constructor or a caller; this default is not
     * mirrored into values, so a new entity has no _id entry at all.
     */
    private long rowId = -1;

    /**
     * Record of the columns written through setters, keyed by column name; calling a setter again
     * replaces its earlier entry, so only the last value per column is kept.
     */
    private final ContentValues values = new ContentValues();

    /**
     * Starts with an empty map: toContentValues on a fresh entity returns no columns, and after
     * only setContent and setSid it returns just those two entries, leaving every other column out
     * rather than at a default.
     */
    public ActivityEntity() { }

    /**
     * Reads the row the cursor is positioned on, so the caller must move it to a row first and
     * must project every column named here, for example with ActivityColumns.COLUMNS. Columns are
     * found by name with getColumnIndex, so their order in the projection does not matter. Because
     * each value goes through its setter, the map ends up holding all 46 columns, _id included.
     */
    public ActivityEntity(Cursor cursor) {
        // The row id goes into rowId and into the map under _ID; toContentValues later strips it
        // from the copy it returns.
        setRowId(cursor.getLong(cursor.getColumnIndex(_ID)));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex(CREATED_AT)));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex(UPDATED_AT)));
        setAuthorSid(cursor.getLong(cursor.getColumnIndex(AUTHOR_SID)));
        setAuthorType(cursor.getString(cursor.getColumnIndex(AUTHOR_TYPE)));
        setAuthorName(cursor.getString(cursor.getColumnIndex(AUTHOR_NAME)));
        setAuthorAvatarUrl(cursor.getString(cursor.getColumnIndex(AUTHOR_AVATAR_URL)));
        setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        setContactId(cursor.getLong(cursor.getColumnIndex(CONTACT_ID)));
        setContactSid(cursor.getLong(cursor.getColumnIndex(CONTACT_SID)));
        setContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
        setDealSid(cursor.getLong(cursor.getColumnIndex(DEAL_SID)));
        setDealName(cursor.getString(cursor.getColumnIndex(DEAL_NAME)));
        setCaseSid(cursor.getLong(cursor.getColumnIndex(CASE_SID)));
        setCaseName(cursor.getString(cursor.getColumnIndex(CASE_NAME)));
        setOccurredAt(cursor.getLong(cursor.getColumnIndex(OCCURRED_AT)));
        setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
        setParentSid(cursor.getLong(cursor.getColumnIndex(PARENT_SID)));
        // Boolean columns are stored as integers: NULL gives false, 0 gives false, and any other
        // number, such as 1 or 2, gives true. The isNull check comes first so a NULL is never
        // passed to getInt.
        setExternal(cursor.isNull(cursor.getColumnIndex(EXTERNAL)) ? false
                : cursor.getInt(cursor.getColumnIndex(EXTERNAL)) != 0);
        setState(cursor.getString(cursor.getColumnIndex(STATE)));
        setAccessPolicy(cursor.getString(cursor.getColumnIndex(ACCESS_POLICY)));
        // Same decoding as external, so a NULL has_attachment reads as false.
        setHasAttachment(cursor.isNull(cursor.getColumnIndex(HAS_ATTACHMENT)) ? false
                : cursor.getInt(cursor.getColumnIndex(HAS_ATTACHMENT)) != 0);
        setCategorySid(cursor.getLong(cursor.getColumnIndex(CATEGORY_SID)));
        setCategoryName(cursor.getString(cursor.getColumnIndex(CATEGORY_NAME)));
        setCategoryColor(cursor.getString(cursor.getColumnIndex(CATEGORY_COLOR)));
        setSubject(cursor.getString(cursor.getColumnIndex(SUBJECT)));
        setEmailToSid(cursor.getLong(cursor.getColumnIndex(EMAIL_TO_SID)));
        setEmailToType(cursor.getString(cursor.getColumnIndex(EMAIL_TO_TYPE)));
        setEmailToName(cursor.getString(cursor.getColumnIndex(EMAIL_TO_NAME)));
        setEmailToAvatarUrl(cursor.getString(cursor.getColumnIndex(EMAIL_TO_AVATAR_URL)));
        setEmailFromSid(cursor.getLong(cursor.getColumnIndex(EMAIL_FROM_SID)));
        setEmailFromType(cursor.getString(cursor.getColumnIndex(EMAIL_FROM_TYPE)));
        setEmailFromName(cursor.getString(cursor.getColumnIndex(EMAIL_FROM_NAME)));
        setEmailFromAvatarUrl(cursor.getString(cursor.getColumnIndex(EMAIL_FROM_AVATAR_URL)));
        // With this NULL-as-false decoding, a NULL deleted or modified in the row becomes an
        // explicit false in the map, and toContentValues then returns false, not NULL, for that
        // column.
        setDeleted(cursor.isNull(cursor.getColumnIndex(DELETED)) ? false
                : cursor.getInt(cursor.getColumnIndex(DELETED)) != 0);
        setModified(cursor.isNull(cursor.getColumnIndex(MODIFIED)) ? false
                : cursor.getInt(cursor.getColumnIndex(MODIFIED)) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex(SID)));
        setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));
        setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
        setAssignedToSid(cursor.getLong(cursor.getColumnIndex(ASSIGNED_TO_SID)));
        setAssignedToName(cursor.getString(cursor.getColumnIndex(ASSIGNED_TO_NAME)));
        setAssignedToAvatarUrl(cursor.getString(cursor.getColumnIndex(ASSIGNED_TO_AVATAR_URL)));
        setCompletedUserSid(cursor.getLong(cursor.getColumnIndex(COMPLETED_USER_SID)));
        setCompletedUserName(cursor.getString(cursor.getColumnIndex(COMPLETED_USER_NAME)));
        setCompletedUserAvatarUrl(cursor.getString(cursor.getColumnIndex(COMPLETED_USER_AVATAR_URL)));
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public long getContactId() {
        return contactId;
    }

    public long getContactSid() {
        return contactSid;
    }

    public String getContactName() {
        return contactName;
    }

    public long getDealSid() {
        return dealSid;
    }

    public String getDealName() {
        return dealName;
    }

    public long getCaseSid() {
        return caseSid;
    }

    public String getCaseName() {
        return caseName;
    }

    public long getOccurredAt() {
        return occurredAt;
    }

    public long getParentId() {
        return parentId;
    }

    public long getParentSid() {
        return parentSid;
    }

    public boolean isExternal() {
        return external;
    }

    public String getState() {
        return state;
    }

    /**
     * Named without the get or is prefix used by the other boolean readers isExternal, isDeleted
     * and isModified.
     */
    public boolean hasAttachment() {
        return hasAttachment;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getSubject() {
        return subject;
    }

    public String getEmailToType() {
        return emailToType;
    }

    public String getEmailToName() {
        return emailToName;
    }

    public String getEmailFromType() {
        return emailFromType;
    }

    public String getEmailFromName() {
        return emailFromName;
    }

    public String getEmailFromAvatarUrl() {
        return emailFromAvatarUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isModified() {
        return modified;
    }

    public long getSid() {
        return sid;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Builds a fresh ContentValues, copies every entry from the record of set columns and then
     * drops _ID, so callers get the set columns without the row id, and editing the returned map
     * does not change this entity. Example: an entity read from a cursor with _id 42 holds 46
     * entries, the copy holds 45, and getRowId still returns 42.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        // Removing from the copy rather than from this.values keeps this entity's own _id entry
        // intact for later calls.
        values.remove(_ID);
        return values;
    }

    /**
     * Returns -1 when no row id has been set, because the field starts at -1 and only setRowId
     * changes it.
     */
    public long getRowId() {
        return rowId;
    }

    /**
     * Every setter follows this shape: store the field, then put the same value into values under
     * its column name, so a setter call is what makes a column appear in toContentValues.
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put(CREATED_AT, createdAt);
    }

    /**
     * updatedAt is read back only through the map from toContentValues, since no getter returns
     * it.
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put(UPDATED_AT, updatedAt);
    }

    /**
     * A null String is still put into the map as a null entry, so the column shows up in
     * toContentValues with a null value instead of being left out.
     */
    public void setAuthorType(String authorType) {
        this.authorType = authorType;
        values.put(AUTHOR_TYPE, authorType);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        values.put(AUTHOR_NAME, authorName);
    }

    public void setContent(String content) {
        this.content = content;
        values.put(CONTENT, content);
    }

    public void setType(String type) {
        this.type = type;
        values.put(TYPE, type);
    }

    /**
     * contact_id and contact_sid are independent columns with separate setters; setting one leaves
     * the other's field and map entry unchanged.
     */
    public void setContactId(long contactId) {
        this.contactId = contactId;
        values.put(CONTACT_ID, contactId);
    }

    public void setContactSid(long contactSid) {
        this.contactSid = contactSid;
        values.put(CONTACT_SID, contactSid);
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
        values.put(CONTACT_NAME, contactName);
    }

    public void setDealSid(long dealSid) {
        this.dealSid = dealSid;
        values.put(DEAL_SID, dealSid);
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
        values.put(DEAL_NAME, dealName);
    }

    public void setCaseSid(long caseSid) {
        this.caseSid = caseSid;
        values.put(CASE_SID, caseSid);
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
        values.put(CASE_NAME, caseName);
    }

    public void setOccurredAt(long occurredAt) {
        this.occurredAt = occurredAt;
        values.put(OCCURRED_AT, occurredAt);
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
        values.put(PARENT_ID, parentId);
    }

    public void setParentSid(long parentSid) {
        this.parentSid = parentSid;
        values.put(PARENT_SID, parentSid);
    }

    /**
     * Stored in the map as a Boolean; the cursor constructor reads the column back with getInt,
     * treating any nonzero value as true.
     */
    public void setExternal(boolean external) {
        this.external = external;
        values.put(EXTERNAL, external);
    }

    public void setState(String state) {
        this.state = state;
        values.put(STATE, state);
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
        values.put(HAS_ATTACHMENT, hasAttachment);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        values.put(CATEGORY_NAME, categoryName);
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
        values.put(CATEGORY_COLOR, categoryColor);
    }

    public void setSubject(String subject) {
        this.subject = subject;
        values.put(SUBJECT, subject);
    }

    public void setEmailToType(String emailToType) {
        this.emailToType = emailToType;
        values.put(EMAIL_TO_TYPE, emailToType);
    }

    public void setEmailToName(String emailToName) {
        this.emailToName = emailToName;
        values.put(EMAIL_TO_NAME, emailToName);
    }

    public void setEmailFromType(String emailFromType) {
        this.emailFromType = emailFromType;
        values.put(EMAIL_FROM_TYPE, emailFromType);
    }

    public void setEmailFromName(String emailFromName) {
        this.emailFromName = emailFromName;
        values.put(EMAIL_FROM_NAME, emailFromName);
    }

    /**
     * Passing false still adds a deleted entry, so an explicit false is recorded rather than the
     * column being omitted.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put(DELETED, deleted);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put(MODIFIED, modified);
    }

    /**
     * sid is a separate column from the row id: its entry survives toContentValues, while _ID is
     * stripped.
     */
    public void setSid(long sid) {
        this.sid = sid;
        values.put(SID, sid);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        values.put(LONGITUDE, longitude);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        values.put(LATITUDE, latitude);
    }

    /**
     * Its map entry is the one toContentValues never returns, since the copy drops _ID; the call
     * still changes what getRowId reports.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put(_ID, rowId);
    }

    /**
     * Like the author, category, access policy, assigned-to and completed-user values, this one
     * has no getter and is reachable only through toContentValues.
     */
    public void setEmailToSid(long emailToSid) {
        this.emailToSid = emailToSid;
        values.put(EMAIL_TO_SID, emailToSid);
    }

    public void setEmailToAvatarUrl(String emailToAvatarUrl) {
        this.emailToAvatarUrl = emailToAvatarUrl;
        values.put(EMAIL_TO_AVATAR_URL, emailToAvatarUrl);
    }

    public void setEmailFromSid(long emailFromSid) {
        this.emailFromSid = emailFromSid;
        values.put(EMAIL_FROM_SID, emailFromSid);
    }

    public void setEmailFromAvatarUrl(String emailFromAvatarUrl) {
        this.emailFromAvatarUrl = emailFromAvatarUrl;
        values.put(EMAIL_FROM_AVATAR_URL, emailFromAvatarUrl);
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
        values.put(AUTHOR_AVATAR_URL, authorAvatarUrl);
    }

    public void setAuthorSid(long authorSid) {
        this.authorSid = authorSid;
        values.put(AUTHOR_SID, authorSid);
    }

    public void setCategorySid(long categorySid) {
        this.categorySid = categorySid;
        values.put(CATEGORY_SID, categorySid);
    }

    public void setAccessPolicy(String accessPolicy) {
        this.accessPolicy = accessPolicy;
        values.put(ACCESS_POLICY, accessPolicy);
    }

    public void setAssignedToSid(long assignedToSid) {
        this.assignedToSid = assignedToSid;
        values.put(ASSIGNED_TO_SID, assignedToSid);
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
        values.put(ASSIGNED_TO_NAME, assignedToName);
    }

    public void setAssignedToAvatarUrl(String assignedToAvatarUrl) {
        this.assignedToAvatarUrl = assignedToAvatarUrl;
        values.put(ASSIGNED_TO_AVATAR_URL, assignedToAvatarUrl);
    }

    public void setCompletedUserSid(long completedUserSid) {
        this.completedUserSid = completedUserSid;
        values.put(COMPLETED_USER_SID, completedUserSid);
    }

    public void setCompletedUserName(String completedUserName) {
        this.completedUserName = completedUserName;
        values.put(COMPLETED_USER_NAME, completedUserName);
    }

    /**
     * Last setter the cursor constructor calls; that constructor reads columns in the order of
     * ActivityColumns.COLUMNS, though its lookup by name means it need not.
     */
    public void setCompletedUserAvatarUrl(String completedUserAvatarUrl) {
        this.completedUserAvatarUrl = completedUserAvatarUrl;
        values.put(COMPLETED_USER_AVATAR_URL, completedUserAvatarUrl);
    }
}
