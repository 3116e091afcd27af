package info.pridezo;

/**
 * Color IDs under type byte 0x08, entries 0 to 0x0b. Each value is a resource ID, not an ARGB
 * color, so it must be resolved through the resources before it is drawn.
 */
public final class R$color {
    public static final int activity_bg_color=0x7f080001;
    public static final int common_list_item_select_bg_color=0x7f080004;
    public static final int dashboard_item_chance_lost_bg=0x7f080003;
    public static final int dashboard_item_chance_won_bg=0x7f080002;
    public static final int deal_lost_bg_color=0x7f08000a;
    public static final int deal_pending_bg_color=0x7f08000b;
    public static final int deal_won_bg_color=0x7f080009;
    public static final int list_item_date_fg_color=0x7f080006;
    public static final int list_item_date_today_bg_color=0x7f080005;
    public static final int normal_text_fg=0x7f080007;
    public static final int popup_char_color=0x7f080000;
    public static final int sub_title_fg=0x7f080008;
}
