/*
 * Projection of the 29 task column names, _id first and sid last.
 */
package info.pridezo.schema;

public interface TaskColumns {
    /**
     * The sid columns for contact, deal, case, note, category, author and assignee are each
     * followed by a name or content column, and contact and note also carry an id column.
     */
    public static final String[] COLUMNS = new String[] {
            "_id",
            "content",
            "created_at",
            "updated_at",
            "contact_id",
            "contact_sid",
            "contact_name",
            "deal_sid",
            "deal_name",
            "case_sid",
            "case_name",
            "note_id",
            "note_sid",
            "note_content",
            "due_at",
            "category_sid",
            "category_name",
            "category_color",
            "author_sid",
            "author_name",
            "author_avatar_url",
            "assigned_to_sid",
            "assigned_to_name",
            "assigned_to_avatar_url",
            "privacy",
            "state",
            "deleted",
            "modified",
            "sid",
    };
}
