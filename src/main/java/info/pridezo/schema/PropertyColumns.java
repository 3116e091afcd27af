/*
 * Seven column names for property rows, with contact_id and contact_sid as two separate columns.
 */
package info.pridezo.schema;

public interface PropertyColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "type",
            "key",
            "value",
            "sid",
            "contact_id",
            "contact_sid",
    };
}
