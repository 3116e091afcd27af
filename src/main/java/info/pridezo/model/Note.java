/*
 * Keeps one note row, which carries columns for a contact, a deal, a case and another note, along
 * with a due time, category, author, assignee, privacy and state. Each setter writes its field and
 * the column of the same name in a ContentValues map. The Cursor constructor fills everything
 * through those setters. toContentValues hands out a copy of the map without "_id", for use in
 * inserts and updates.
 */
package info.pridezo.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Note {
    /**
     * Holds -1 until setRowId runs. This default stays out of the map.
     */
    private long rowId = -1;
    private String content;
    private boolean deleted;
    private String contactName;
    private boolean modified;
    private long sid;
    private long createdAt;
    private String dealName;
    private long updatedAt;
    private String caseName;
    private long contactId;
    private String noteContent;
    private long contactSid;
    private String categoryName;
    private long dealSid;
    private String categoryColor;
    private long caseSid;
    private String authorName;
    private long noteId;
    private String authorAvatarUrl;
    private long noteSid;
    private String assignedToName;
    private long dueAt;
    private String assignedToAvatarUrl;
    private long categorySid;
    private String privacy;
    private long authorSid;
    private long assignedToSid;
    private String state;
    /**
     * Holds one entry per column set so far, and a repeated set replaces the earlier entry. A note
     * built with the empty constructor exposes only the columns its caller has set.
     */
    private final ContentValues values = new ContentValues();

    public Note() {
    }

    /**
     * Requires the cursor to sit on a row that contains every column read below. getColumnIndex
     * gives -1 for a missing column.
     */
    public Note(Cursor cursor) {
        setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
        setContent(cursor.getString(cursor.getColumnIndex("content")));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
        // contact_id and contact_sid are separate columns read independently. Setting one never
        // changes the other, so a caller that wants both filled must set both.
        setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
        setContactSid(cursor.getLong(cursor.getColumnIndex("contact_sid")));
        setContactName(cursor.getString(cursor.getColumnIndex("contact_name")));
        setDealSid(cursor.getLong(cursor.getColumnIndex("deal_sid")));
        setDealName(cursor.getString(cursor.getColumnIndex("deal_name")));
        setCaseSid(cursor.getLong(cursor.getColumnIndex("case_sid")));
        setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
        // In the same way, note_id and note_sid are independent columns with their own setters and
        // getters.
        setNoteId(cursor.getLong(cursor.getColumnIndex("note_id")));
        setNoteSid(cursor.getLong(cursor.getColumnIndex("note_sid")));
        setNoteContent(cursor.getString(cursor.getColumnIndex("note_content")));
        // due_at is a plain long with no NULL check, so a row without a due time does not produce
        // any distinct "unset" marker here; its value is whatever the cursor returns for NULL.
        setDueAt(cursor.getLong(cursor.getColumnIndex("due_at")));
        setCategorySid(cursor.getLong(cursor.getColumnIndex("category_sid")));
        setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
        setCategoryColor(cursor.getString(cursor.getColumnIndex("category_color")));
        setAuthorSid(cursor.getLong(cursor.getColumnIndex("author_sid")));
        setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
        setAuthorAvatarUrl(cursor.getString(cursor.getColumnIndex("author_avatar_url")));
        setAssignedToSid(cursor.getLong(cursor.getColumnIndex("assigned_to_sid")));
        setAssignedToName(cursor.getString(cursor.getColumnIndex("assigned_to_name")));
        setAssignedToAvatarUrl(cursor.getString(cursor.getColumnIndex("assigned_to_avatar_url")));
        setPrivacy(cursor.getString(cursor.getColumnIndex("privacy")));
        setState(cursor.getString(cursor.getColumnIndex("state")));
        // Flags are checked for NULL first: NULL gives false, 0 gives false, and any other integer
        // gives true.
        setDeleted(!cursor.isNull(cursor.getColumnIndex("deleted")) && cursor.getInt(cursor.getColumnIndex("deleted")) != 0);
        setModified(!cursor.isNull(cursor.getColumnIndex("modified")) && cursor.getInt(cursor.getColumnIndex("modified")) != 0);
        setSid(cursor.getLong(cursor.getColumnIndex("sid")));
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Writes "_id" into the map as well, but toContentValues strips it, so the id never reaches
     * the values handed out.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
        values.put("_id", rowId);
    }

    public void setContent(String content) {
        this.content = content;
        values.put("content", content);
    }

    /**
     * The flag goes into the map as a Boolean object, while the Cursor constructor reads it back
     * as an integer.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        values.put("deleted", deleted);
    }

    public String getContent() {
        return content;

    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
        values.put("contact_name", contactName);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        values.put("modified", modified);
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        values.put("created_at", createdAt);
    }

    public long getCreatedAt() {
        return createdAt;

    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
        values.put("deal_name", dealName);
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        values.put("updated_at", updatedAt);
    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
        values.put("case_name", caseName);
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
        values.put("contact_id", contactId);
    }

    public long getContactId() {
        return contactId;

    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
        values.put("note_content", noteContent);
    }

    public void setContactSid(long contactSid) {
        this.contactSid = contactSid;
        values.put("contact_sid", contactSid);
    }

    public long getContactSid() {
        return contactSid;

    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        values.put("category_name", categoryName);
    }

    public void setDealSid(long dealSid) {
        this.dealSid = dealSid;
        values.put("deal_sid", dealSid);
    }

    public long getDealSid() {
        return dealSid;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
        values.put("category_color", categoryColor);
    }

    public void setCaseSid(long caseSid) {
        this.caseSid = caseSid;
        values.put("case_sid", caseSid);
    }

    public long getCaseSid() {
        return caseSid;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        values.put("author_name", authorName);
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
        values.put("note_id", noteId);
    }

    public long getNoteId() {
        return noteId;
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
        values.put("author_avatar_url", authorAvatarUrl);
    }

    public void setNoteSid(long noteSid) {
        this.noteSid = noteSid;
        values.put("note_sid", noteSid);
    }

    public long getNoteSid() {
        return noteSid;

    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
        values.put("assigned_to_name", assignedToName);
    }

    /**
     * Accepts any long, including 0 and negative values. Nothing here compares it with created_at.
     */
    public void setDueAt(long dueAt) {
        this.dueAt = dueAt;
        values.put("due_at", dueAt);
    }

    public long getDueAt() {
        return dueAt;

    }

    public void setAssignedToAvatarUrl(String assignedToAvatarUrl) {
        this.assignedToAvatarUrl = assignedToAvatarUrl;
        values.put("assigned_to_avatar_url", assignedToAvatarUrl);
    }

    public void setCategorySid(long categorySid) {
        this.categorySid = categorySid;
        values.put("category_sid", categorySid);
    }

    public long getCategorySid() {
        return categorySid;

    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
        values.put("privacy", privacy);
    }

    public void setAuthorSid(long authorSid) {
        this.authorSid = authorSid;
        values.put("author_sid", authorSid);
    }

    public String getCategoryName() {
        return categoryName;

    }

    public void setState(String state) {
        this.state = state;
        values.put("state", state);
    }

    public void setAssignedToSid(long assignedToSid) {
        this.assignedToSid = assignedToSid;
        values.put("assigned_to_sid", assignedToSid);
    }

    public void setSid(long sid) {
        this.sid = sid;
        values.put("sid", sid);
    }

    public long getAuthorSid() {
        return authorSid;

    }

    public String getAuthorName() {
        return authorName;

    }

    public long getAssignedToSid() {
        return assignedToSid;

    }

    public String getAssignedToName() {
        return assignedToName;

    }

    public String getPrivacy() {
        return privacy;

    }

    public String getState() {
        return state;

    }

    public boolean isDeleted() {
        return deleted;

    }

    public long getSid() {
        return sid;

    }

    /**
     * Returns a fresh copy, so later changes on either side stay separate. For example, a Note
     * loaded from a cursor with _id 7 returns all twenty-eight other columns but no _id. Columns
     * set to null stay in the copy as null entries.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(this.values);
        values.remove("_id");
        return values;
    }
}
