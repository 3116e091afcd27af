/*
 * Lists the activity column names as a projection array built from the ActivityEntity constants,
 * so the two always hold the same strings.
 */
package info.pridezo.schema;

import info.pridezo.model.ActivityEntity;

public interface ActivityColumns {
    /**
     * Holds all 46 names the ActivityEntity cursor constructor reads, in the same order with _id
     * first, so a query using this projection gives that constructor every column it looks up.
     * Fields in an interface are implicitly public, static and final, so these modifiers change
     * nothing.
     */
    public static final String[] COLUMNS = new String[]{
        ActivityEntity._ID,
        ActivityEntity.CREATED_AT,
        ActivityEntity.UPDATED_AT,
        ActivityEntity.AUTHOR_SID,
        ActivityEntity.AUTHOR_TYPE,
        ActivityEntity.AUTHOR_NAME,
        ActivityEntity.AUTHOR_AVATAR_URL,
        ActivityEntity.CONTENT,
        ActivityEntity.TYPE,
        ActivityEntity.CONTACT_ID,
        ActivityEntity.CONTACT_SID,
        ActivityEntity.CONTACT_NAME,
        ActivityEntity.DEAL_SID,
        ActivityEntity.DEAL_NAME,
        ActivityEntity.CASE_SID,
        ActivityEntity.CASE_NAME,
        ActivityEntity.OCCURRED_AT,
        ActivityEntity.PARENT_ID,
        ActivityEntity.PARENT_SID,
        ActivityEntity.EXTERNAL,
        ActivityEntity.STATE,
        ActivityEntity.ACCESS_POLICY,
        ActivityEntity.HAS_ATTACHMENT,
        ActivityEntity.CATEGORY_SID,
        ActivityEntity.CATEGORY_NAME,
        ActivityEntity.CATEGORY_COLOR,
        ActivityEntity.SUBJECT,
        ActivityEntity.EMAIL_TO_SID,
        ActivityEntity.EMAIL_TO_TYPE,
        ActivityEntity.EMAIL_TO_NAME,
        ActivityEntity.EMAIL_TO_AVATAR_URL,
        ActivityEntity.EMAIL_FROM_SID,
        ActivityEntity.EMAIL_FROM_TYPE,
        ActivityEntity.EMAIL_FROM_NAME,
        ActivityEntity.EMAIL_FROM_AVATAR_URL,
        ActivityEntity.DELETED,
        ActivityEntity.MODIFIED,
        ActivityEntity.SID,
        ActivityEntity.LONGITUDE,
        ActivityEntity.LATITUDE,
        ActivityEntity.ASSIGNED_TO_SID,
        ActivityEntity.ASSIGNED_TO_NAME,
        ActivityEntity.ASSIGNED_TO_AVATAR_URL,
        ActivityEntity.COMPLETED_USER_SID,
        ActivityEntity.COMPLETED_USER_NAME,
        ActivityEntity.COMPLETED_USER_AVATAR_URL,
    };
}
