package info.pridezo;

/**
 * Menu IDs under type byte 0x0c, entries 0 to 9. Each one names a whole menu to inflate, while the
 * items inside it carry IDs from R$id.
 */
public final class R$menu {
    public static final int case_view_menu=0x7f0c0000;
    public static final int cases_list_menu=0x7f0c0001;
    public static final int contact_view_menu=0x7f0c0002;
    public static final int contacts_list_menu=0x7f0c0003;
    public static final int deal_view_menu=0x7f0c0004;
    public static final int deals_list_menu=0x7f0c0005;
    public static final int note_view_menu=0x7f0c0006;
    public static final int notes_list_menu=0x7f0c0007;
    public static final int task_view_menu=0x7f0c0008;
    public static final int tasks_list_menu=0x7f0c0009;
}
