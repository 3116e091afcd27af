/*
 * Projection of the nine category columns, matching the literals CategoryEntity reads and writes.
 */
package info.pridezo.schema;

public interface CategoryColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "name",
            "color",
            "type",
            "created_at",
            "updated_at",
            "deleted",
            "modified",
            "sid",
    };
}
