/*
 * Column names for company rows in one projection array, with _id first and sid last.
 */
package info.pridezo.schema;

public interface CompanyColumns {
    /**
     * company_id, company_sid and company_name form the same id, sid and name trio as the contact
     * columns in ActivityColumns.
     */
    public static final String[] COLUMNS = new String[] {
            "_id",
            "created_at",
            "updated_at",
            "name",
            "title",
            "type",
            "company_id",
            "company_sid",
            "company_name",
            "others",
            "author_sid",
            "author_name",
            "author_avatar_url",
            "avatar_name",
            "avatar_url",
            "access_policy",
            "name_letter",
            "deleted",
            "modified",
            "sid",
    };
}
