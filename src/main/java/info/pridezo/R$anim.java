package info.pridezo;

/**
 * Animation resource IDs: type byte 0x04, entries 0 to 4.
 */
public final class R$anim {
    public static final int show_controls=0x7f040000;
    public static final int slide_in_from_bottom=0x7f040001;
    public static final int slide_in_from_top=0x7f040002;
    public static final int slide_out_to_bottom=0x7f040003;
    public static final int slide_out_to_top=0x7f040004;
}
