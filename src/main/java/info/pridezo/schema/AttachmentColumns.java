/*
 * Column names of attachment rows, the same five keys AttachmentEntity writes.
 */
package info.pridezo.schema;

public interface AttachmentColumns {
    public static final String[] COLUMNS = new String[] {
            "_id",
            "name",
            "url",
            "activity_sid",
            "deleted",
    };
}
