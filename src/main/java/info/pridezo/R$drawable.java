package info.pridezo;

/**
 * Drawable IDs under type byte 0x02. Here the entries run from 0 to 0x72 in alphabetical name
 * order.
 */
public final class R$drawable {
    /**
     * Every resource ID packs three parts: the top byte 0x7f is the app package, the next byte is
     * the type, and the low 16 bits are the entry. For example, icon = 0x7f020020 is type 0x02,
     * entry 0x20 = 32. These are static final int constants, so Java copies each value into every
     * class that reads it. A changed value reaches only the callers compiled against the new one.
     */
    public static final int background_catalog=0x7f020000;
    public static final int bg_header_bar=0x7f020001;
    public static final int chance=0x7f020002;
    public static final int common_list_item_bg_normal=0x7f020003;
    public static final int common_title_button_normal=0x7f020004;
    public static final int common_title_button_pressed=0x7f020005;
    public static final int common_title_button_selector=0x7f020006;
    public static final int company=0x7f020007;
    public static final int contact=0x7f020008;
    public static final int cutline=0x7f020009;
    public static final int dashboard_item_bg_chance_lost=0x7f02000a;
    public static final int dashboard_item_bg_chance_won=0x7f02000b;
    public static final int dashboard_item_bg_disabled=0x7f02000c;
    public static final int default_ptr_flip=0x7f02000d;
    public static final int default_ptr_rotate=0x7f02000e;
    public static final int fast_scroller_overlay=0x7f02000f;
    /**
     * home_btn_bg and its _d, _n and _s variants are four separate IDs (0x10 to 0x13). Referring
     * to one never yields another.
     */
    public static final int home_btn_bg=0x7f020010;
    public static final int home_btn_bg_d=0x7f020011;
    public static final int home_btn_bg_n=0x7f020012;
    public static final int home_btn_bg_s=0x7f020013;
    public static final int ic_delete=0x7f020014;
    public static final int ic_menu_add=0x7f020015;
    public static final int ic_menu_allfriends=0x7f020016;
    public static final int ic_menu_attachment=0x7f020017;
    public static final int ic_menu_cases=0x7f020018;
    public static final int ic_menu_deals=0x7f020019;
    public static final int ic_menu_delete=0x7f02001a;
    public static final int ic_menu_edit=0x7f02001b;
    public static final int ic_menu_home=0x7f02001c;
    public static final int ic_menu_invite=0x7f02001d;
    public static final int ic_menu_mark=0x7f02001e;
    public static final int ic_menu_search=0x7f02001f;
    public static final int icon=0x7f020020;
    public static final int icon_5_n=0x7f020021;
    public static final int icon_add=0x7f020022;
    public static final int icon_audio=0x7f020023;
    public static final int icon_checkin_maker=0x7f020024;
    public static final int indicator_arrow=0x7f020025;
    public static final int indicator_bg_bottom=0x7f020026;
    public static final int indicator_bg_top=0x7f020027;
    public static final int kase=0x7f020028;
    /**
     * The list_above, list_below, list_mid and single-line groups each have a base ID plus _nor,
     * _pressed and _selected IDs. These are consecutive only because of name order, for example
     * list_mid 0x32 to list_mid_selected 0x35.
     */
    public static final int list_above=0x7f020029;
    public static final int list_above_nor=0x7f02002a;
    public static final int list_above_pressed=0x7f02002b;
    public static final int list_above_selected=0x7f02002c;
    public static final int list_below=0x7f02002d;
    public static final int list_below_nor=0x7f02002e;
    public static final int list_below_pressed=0x7f02002f;
    public static final int list_below_selected=0x7f020030;
    public static final int list_header_bg=0x7f020031;
    public static final int list_mid=0x7f020032;
    public static final int list_mid_nor=0x7f020033;
    public static final int list_mid_pressed=0x7f020034;
    public static final int list_mid_selected=0x7f020035;
    public static final int list_signle_line=0x7f020036;
    public static final int list_single_line_nor=0x7f020037;
    public static final int list_single_line_pressed=0x7f020038;
    public static final int list_single_line_selected=0x7f020039;
    public static final int logo=0x7f02003a;
    public static final int maintab_toolbar_bg=0x7f02003b;
    public static final int pull_to_refresh_header_background=0x7f02003c;
    public static final int pulltorefresh_down_arrow=0x7f02003d;
    public static final int pulltorefresh_up_arrow=0x7f02003e;
    public static final int retrive_list_arrow=0x7f02003f;
    public static final int splash_bg=0x7f020040;
    public static final int sym_action_chat=0x7f020041;
    /**
     * Each _disable drawable sits directly after its enabled form, for example sym_birthday_small
     * 0x42 and sym_birthday_small_disable 0x43. This is only a result of name order, so code must
     * not reach one by adding 1 to the other.
     */
    public static final int sym_birthday_small=0x7f020042;
    public static final int sym_birthday_small_disable=0x7f020043;
    public static final int sym_email_small=0x7f020044;
    public static final int sym_fax_small=0x7f020045;
    public static final int sym_firewall_small=0x7f020046;
    public static final int sym_group_small=0x7f020047;
    public static final int sym_gtalk_small=0x7f020048;
    public static final int sym_home_small=0x7f020049;
    public static final int sym_map_small=0x7f02004a;
    public static final int sym_mobile_small=0x7f02004b;
    public static final int sym_msn_small=0x7f02004c;
    public static final int sym_nickname_small=0x7f02004d;
    public static final int sym_nickname_small_disable=0x7f02004e;
    public static final int sym_note_small=0x7f02004f;
    public static final int sym_notes_small=0x7f020050;
    public static final int sym_notes_small_disable=0x7f020051;
    public static final int sym_photo_small=0x7f020052;
    public static final int sym_qq_small=0x7f020053;
    public static final int sym_ringtone_small=0x7f020054;
    public static final int sym_sipphone_small=0x7f020055;
    public static final int sym_website_small=0x7f020056;
    public static final int sym_work_small=0x7f020057;
    public static final int task=0x7f020058;
    /**
     * The umeng_ drawables fill entries 0x59 to 0x72. Their names are used exactly as they stand.
     */
    public static final int umeng_common_gradient_green=0x7f020059;
    public static final int umeng_common_gradient_orange=0x7f02005a;
    public static final int umeng_common_gradient_red=0x7f02005b;
    public static final int umeng_fb_bar_bg=0x7f02005c;
    public static final int umeng_fb_blank_selector=0x7f02005d;
    public static final int umeng_fb_bottom_banner=0x7f02005e;
    public static final int umeng_fb_dev_bubble=0x7f02005f;
    public static final int umeng_fb_gradient_green=0x7f020060;
    public static final int umeng_fb_gradient_orange=0x7f020061;
    public static final int umeng_fb_gray_frame=0x7f020062;
    public static final int umeng_fb_list_item=0x7f020063;
    public static final int umeng_fb_list_item_pressed=0x7f020064;
    public static final int umeng_fb_list_item_selector=0x7f020065;
    public static final int umeng_fb_point_new=0x7f020066;
    public static final int umeng_fb_point_normal=0x7f020067;
    public static final int umeng_fb_see_list_normal=0x7f020068;
    public static final int umeng_fb_see_list_pressed=0x7f020069;
    public static final int umeng_fb_see_list_selector=0x7f02006a;
    public static final int umeng_fb_statusbar_icon=0x7f02006b;
    public static final int umeng_fb_submit_selector=0x7f02006c;
    public static final int umeng_fb_top_banner=0x7f02006d;
    public static final int umeng_fb_user_bubble=0x7f02006e;
    public static final int umeng_fb_write_normal=0x7f02006f;
    public static final int umeng_fb_write_pressed=0x7f020070;
    public static final int umeng_fb_write_selector=0x7f020071;
    public static final int umeng_socialize_input_bar=0x7f020072;
}
