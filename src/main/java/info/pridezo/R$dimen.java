package info.pridezo;

/**
 * Dimension IDs under type byte 0x09, entries 0 to 0x17 (24 fields). Each value names a dimension
 * resource, not a size in pixels, so reading the size always goes through the resources. Every
 * value here is distinct, and title_height (0x11) being listed before widget_logo_size (0x10) does
 * not matter.
 */
public final class R$dimen {
    public static final int bottom_tab_font_size=0x7f090006;
    public static final int bottom_tab_padding_drawable=0x7f090008;
    public static final int bottom_tab_padding_up=0x7f090007;
    public static final int button_height=0x7f090005;
    public static final int emotion_item_view_height=0x7f090013;
    public static final int header_footer_left_right_padding=0x7f090003;
    public static final int header_footer_top_bottom_padding=0x7f090004;
    public static final int indicator_corner_radius=0x7f090001;
    public static final int indicator_internal_padding=0x7f090002;
    public static final int indicator_right_padding=0x7f090000;
    public static final int list_item_min_height=0x7f090015;
    public static final int new_blog_size=0x7f090012;
    public static final int popup_char_min_length=0x7f090014;
    public static final int splash_test_center_margin_right=0x7f090016;
    public static final int splash_test_top_margin_top=0x7f090017;
    public static final int sta_height=0x7f09000b;
    public static final int switch_logo_bottom_padding=0x7f090009;
    public static final int widget_content_margin_left=0x7f09000f;
    public static final int widget_content_margin_top=0x7f09000e;
    public static final int widget_height=0x7f09000a;
    public static final int widget_write_margin_left=0x7f09000d;
    public static final int widget_write_margin_top=0x7f09000c;
    public static final int title_height=0x7f090011;
    public static final int widget_logo_size=0x7f090010;
}
