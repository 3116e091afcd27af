/*
 * Eight column names for team rows, starting with _id and ending with sid.
 */
package info.pridezo.schema;

public interface TeamColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "name",
            "domain",
            "plan",
            "expire_on",
            "free_storage",
            "dropbox_email",
            "sid",
    };
}
