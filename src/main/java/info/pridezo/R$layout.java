package info.pridezo;

/**
 * Layout IDs under type byte 0x03, entries 0 to 0x2b in name order. A layout ID is what gets
 * inflated. Passing it where a view ID of type 0x07 is expected finds nothing: common_title here
 * is 0x7f030008, while the view common_title is 0x7f07002f.
 */
public final class R$layout {
    public static final int about_us=0x7f030000;
    public static final int activity_list_item=0x7f030001;
    public static final int activity_view=0x7f030002;
    public static final int activity_view_list_item_to_all_comments_button=0x7f030003;
    public static final int attachment_note_view_list_item=0x7f030004;
    public static final int case_view=0x7f030005;
    public static final int cases_list_item=0x7f030006;
    public static final int common_list_view=0x7f030007;
    public static final int common_title=0x7f030008;
    public static final int contacts_checkin=0x7f030009;
    public static final int contacts_edit=0x7f03000a;
    public static final int contacts_edit_item=0x7f03000b;
    public static final int contacts_edit_item_v=0x7f03000c;
    public static final int contacts_list_item=0x7f03000d;
    public static final int contacts_view=0x7f03000e;
    public static final int contacts_view_item=0x7f03000f;
    public static final int contacts_view_item_v=0x7f030010;
    public static final int deal_view=0x7f030011;
    public static final int deals_list_item=0x7f030012;
    public static final int init_data=0x7f030013;
    public static final int login=0x7f030014;
    public static final int maintabs=0x7f030015;
    public static final int more_menu=0x7f030016;
    public static final int note_contact_view_list_item_to_all_notes_button=0x7f030017;
    public static final int note_edit=0x7f030018;
    public static final int popup_char_hint=0x7f030019;
    /**
     * pull_to_refresh_header, pull_to_refresh_header_horizontal and
     * pull_to_refresh_header_vertical are three separate layouts (0x1a, 0x1b, 0x1c). Which one is
     * used depends on the ID passed, not on the name suffix.
     */
    public static final int pull_to_refresh_header=0x7f03001a;
    public static final int pull_to_refresh_header_horizontal=0x7f03001b;
    public static final int pull_to_refresh_header_vertical=0x7f03001c;
    public static final int select_datetime=0x7f03001d;
    public static final int splash=0x7f03001e;
    public static final int task_contact_view_list_item_to_all_tasks_button=0x7f03001f;
    public static final int task_edit=0x7f030020;
    public static final int task_list_item=0x7f030021;
    public static final int task_view=0x7f030022;
    public static final int umeng_common_download_notification=0x7f030023;
    public static final int umeng_fb_atom=0x7f030024;
    public static final int umeng_fb_conversation=0x7f030025;
    public static final int umeng_fb_conversation_item=0x7f030026;
    public static final int umeng_fb_conversations=0x7f030027;
    public static final int umeng_fb_conversations_item=0x7f030028;
    public static final int umeng_fb_list_item=0x7f030029;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f03002a;
    public static final int umeng_fb_send_feedback=0x7f03002b;
}
