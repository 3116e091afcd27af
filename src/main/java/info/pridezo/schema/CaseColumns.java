/*
 * Projection of the 15 case columns, written as literals equal to the CaseEntity constants, each
 * of which CaseEntity's cursor constructor reads by name.
 */
package info.pridezo.schema;

public interface CaseColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "created_at",
            "updated_at",
            "closed_at",
            "name",
            "description",
            "author_sid",
            "author_name",
            "author_avatar_url",
            "avatar_name",
            "avatar_url",
            "access_policy",
            "deleted",
            "modified",
            "sid",
    };
}
