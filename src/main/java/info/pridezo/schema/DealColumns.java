/*
 * Projection of the 25 deal column names, with _id first and sid last.
 */
package info.pridezo.schema;

public interface DealColumns {
    /**
     * Author, assigned user and category each take a sid column followed by two more columns, the
     * same grouping the activity columns use.
     */
    public static final String[] COLUMNS = new String[] {
            "_id",
            "created_at",
            "updated_at",
            "name",
            "state",
            "expected_contact_amount",
            "price",
            "price_type",
            "duration",
            "contact_sid",
            "contact_name",
            "description",
            "author_sid",
            "author_name",
            "author_avatar_url",
            "assigned_user_sid",
            "assigned_user_name",
            "assigned_user_avatar_url",
            "category_sid",
            "category_name",
            "category_color",
            "access_policy",
            "deleted",
            "modified",
            "sid",
    };
}
