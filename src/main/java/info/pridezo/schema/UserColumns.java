/*
 * Eight column names for user rows, _id first and sid last.
 */
package info.pridezo.schema;

public interface UserColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "name",
            "email",
            "admin",
            "created_at",
            "last_sign_in_at",
            "avatar_url",
            "sid",
    };
}
