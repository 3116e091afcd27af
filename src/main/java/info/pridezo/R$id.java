package info.pridezo;

/**
 * View and menu-item IDs under type byte 0x07, entries 0 to 0xaf. Unlike most of the other
 * classes, this list is not in name order (btnAbout is 0x5d but both is 0x03), so a field's place
 * in the list says nothing about its value. The values are copied into the classes that use them,
 * just as drawable IDs are.
 */
public final class R$id {
    /**
     * both, disabled, pullFromStart, pullFromEnd and manualOnly hold entries 0 to 4, and
     * pullDownFromTop, pullUpFromBottom, rotate and flip hold entries 5 to 8. Even so, each field
     * holds the full ID, for example both = 0x7f070003, never a bare 3. A comparison against a
     * small integer such as 3 will therefore never match.
     */
    public static final int both=0x7f070003;
    public static final int btnAbout=0x7f07005d;
    public static final int btnAccountMgr=0x7f070055;
    public static final int btnAddAudioNote=0x7f070025;
    public static final int btnAddCheckIn=0x7f070024;
    public static final int btnAddItem=0x7f07003a;
    public static final int btnAddNote=0x7f070026;
    public static final int btnAddTask=0x7f070027;
    public static final int btnBlog=0x7f070010;
    public static final int btnCatalog=0x7f07006e;
    public static final int btnComplateTask=0x7f070075;
    public static final int btnContactItem=0x7f070040;
    public static final int btnDelete=0x7f07003e;
    public static final int btnDeleteContact=0x7f07003b;
    public static final int btnDeleteNote=0x7f070060;
    public static final int btnDeleteTask=0x7f070070;
    public static final int btnDiscard=0x7f070035;
    public static final int btnDone=0x7f070034;
    public static final int btnDue=0x7f07006c;
    public static final int btnFeedback=0x7f07005b;
    public static final int btnLogin=0x7f070049;
    public static final int btnLogout=0x7f070059;
    public static final int btnMoveToLater=0x7f07007a;
    public static final int btnMoveToNextWeek=0x7f070079;
    public static final int btnMoveToThisWeek=0x7f070078;
    public static final int btnMoveToToday=0x7f070076;
    public static final int btnMoveToTomorrow=0x7f070077;
    public static final int btnName=0x7f07003c;
    public static final int btnQA=0x7f07005a;
    public static final int btnResponsible=0x7f07006d;
    public static final int btnResync=0x7f070047;
    public static final int btnSecLic=0x7f07000f;
    public static final int btnServiceLic=0x7f07000e;
    public static final int btnSyncData=0x7f070056;
    public static final int btnUpdate=0x7f07005c;
    public static final int cbLetEveryoneSeeTask=0x7f07006f;
    /**
     * The name common_title also appears in R$layout as 0x7f030008. This view ID is 0x7f07002f.
     * The two values differ in the type byte, so the view ID and the layout ID can never stand in
     * for each other despite sharing a name.
     */
    public static final int common_title=0x7f07002f;
    public static final int layoutButtons=0x7f070030;
    public static final int datePicker=0x7f070066;
    /**
     * The edit_, delete_, new_ and import_ item IDs fill entries 0x9f to 0xaf, after every view
     * ID. They share this ID space with the views, and every value in this class is distinct. A
     * handler that checks for one of these item IDs therefore cannot also match a view ID.
     */
    public static final int delete_case=0x7f0700a0;
    public static final int delete_contact=0x7f0700a3;
    public static final int delete_deal=0x7f0700a7;
    public static final int delete_note=0x7f0700aa;
    public static final int delete_task=0x7f0700ae;
    public static final int disabled=0x7f070000;
    public static final int editCheckinInfo=0x7f070033;
    public static final int editComment=0x7f070020;
    public static final int editCompany=0x7f070039;
    public static final int editName=0x7f070036;
    public static final int editNote=0x7f07005f;
    public static final int editTask=0x7f07006b;
    public static final int editTitle=0x7f070038;
    public static final int editValue=0x7f07003d;
    public static final int edit_case=0x7f07009f;
    public static final int edit_contact=0x7f0700a2;
    public static final int edit_deal=0x7f0700a6;
    public static final int edit_note=0x7f0700a9;
    public static final int edit_task=0x7f0700ad;
    /**
     * flSplash (0x68) and fl_inner (0x64) are unrelated IDs. A similar name implies no link
     * between their values.
     */
    public static final int flSplash=0x7f070068;
    public static final int fl_inner=0x7f070064;
    public static final int flip=0x7f070008;
    public static final int gridview=0x7f070009;
    public static final int imageAttachment=0x7f070019;
    public static final int imageLogo=0x7f070012;
    public static final int imageMore=0x7f070015;
    public static final int imageNosynced=0x7f07001a;
    public static final int import_contact=0x7f0700a5;
    public static final int layoutActivityToAllComments=0x7f070021;
    public static final int layoutAttachment=0x7f07001e;
    public static final int layoutComments=0x7f07001f;
    public static final int layoutContactNotesItem=0x7f070011;
    public static final int layoutContactNotesToAllNotes=0x7f07005e;
    public static final int layoutContactTasksItem=0x7f070071;
    public static final int layoutContactTasksToAllTasks=0x7f07006a;
    public static final int layoutContent=0x7f070017;
    public static final int layoutContents=0x7f070028;
    public static final int layoutController=0x7f070074;
    public static final int layoutHead=0x7f07001b;
    public static final int layoutMap=0x7f07001c;
    public static final int layoutNotes=0x7f07002b;
    public static final int layoutNotesList=0x7f07002c;
    public static final int layoutOperatorButtons=0x7f070031;
    public static final int layoutOperbar=0x7f070023;
    public static final int layoutScroll=0x7f070048;
    public static final int layoutSyncHint=0x7f07004b;
    public static final int layoutTaskInfo=0x7f070072;
    public static final int layoutTasks=0x7f070029;
    public static final int layoutTasksList=0x7f07002a;
    public static final int main_radio=0x7f07004d;
    public static final int manualOnly=0x7f070004;
    public static final int map=0x7f07001d;
    public static final int new_audio_note=0x7f0700ac;
    public static final int new_case=0x7f0700a1;
    public static final int new_contact=0x7f0700a4;
    public static final int new_deal=0x7f0700a8;
    public static final int new_note=0x7f0700ab;
    public static final int new_task=0x7f0700af;
    public static final int progressBar=0x7f070045;
    public static final int pullDownFromTop=0x7f070005;
    public static final int pullFromEnd=0x7f070002;
    public static final int pullFromStart=0x7f070001;
    public static final int pullUpFromBottom=0x7f070006;
    /**
     * The pull_to_refresh_ view IDs are spread across 0x2e and 0x61 to 0x65, not grouped. Code
     * must refer to each one by its field, never by an offset from another.
     */
    public static final int pull_to_refresh_image=0x7f070063;
    public static final int pull_to_refresh_list_view=0x7f07002e;
    public static final int pull_to_refresh_progress=0x7f070062;
    public static final int pull_to_refresh_sub_text=0x7f070065;
    public static final int pull_to_refresh_text=0x7f070061;
    public static final int radio_cases=0x7f070051;
    public static final int radio_contacts=0x7f07004f;
    public static final int radio_deals=0x7f070052;
    public static final int radio_home=0x7f07004e;
    public static final int radio_more=0x7f070053;
    public static final int radio_tasks=0x7f070050;
    public static final int rotate=0x7f070007;
    public static final int scrollview=0x7f07000b;
    public static final int textAccountInfo=0x7f070054;
    public static final int textCatalog=0x7f070014;
    public static final int textContactItem=0x7f070042;
    public static final int textContent=0x7f07000d;
    public static final int textContentTitle=0x7f070044;
    public static final int textCreator=0x7f070073;
    public static final int textEdit=0x7f070037;
    public static final int textGroupTitle=0x7f07002d;
    public static final int textHint=0x7f070046;
    public static final int textInfo=0x7f070018;
    public static final int textLabel=0x7f070041;
    public static final int textName=0x7f070022;
    public static final int textOrg=0x7f07003f;
    public static final int textRegister=0x7f07004a;
    public static final int textState=0x7f070043;
    public static final int textSyncHint=0x7f07004c;
    public static final int textTips=0x7f070032;
    public static final int textTitle=0x7f070013;
    public static final int textUpdateDate=0x7f070016;
    public static final int textVersion=0x7f07000c;
    public static final int text_top=0x7f070069;
    public static final int timePicker=0x7f070067;
    /**
     * togbtnSyncOnGPRS (0x57) and togbtnSyncOnWIFI (0x58) are separate IDs, so each toggle has to
     * be looked up on its own.
     */
    public static final int togbtnSyncOnGPRS=0x7f070057;
    public static final int togbtnSyncOnWIFI=0x7f070058;
    public static final int umeng_common_app=0x7f07007b;
    public static final int umeng_common_appIcon=0x7f07007c;
    public static final int umeng_common_description=0x7f070083;
    public static final int umeng_common_notification=0x7f070081;
    public static final int umeng_common_notification_controller=0x7f07007e;
    public static final int umeng_common_progress_bar=0x7f070084;
    public static final int umeng_common_progress_text=0x7f07007d;
    public static final int umeng_common_rich_notification_cancel=0x7f070080;
    public static final int umeng_common_rich_notification_continue=0x7f07007f;
    public static final int umeng_common_title=0x7f070082;
    public static final int umeng_fb_age_spinner=0x7f07009c;
    public static final int umeng_fb_atomLinearLayout=0x7f070085;
    public static final int umeng_fb_atom_left_margin=0x7f070086;
    public static final int umeng_fb_atom_right_margin=0x7f07008a;
    public static final int umeng_fb_atomtxt=0x7f070088;
    public static final int umeng_fb_bottom_sub=0x7f07008c;
    public static final int umeng_fb_btnSendFb=0x7f07008e;
    public static final int umeng_fb_bubble=0x7f070087;
    public static final int umeng_fb_content=0x7f07009b;
    public static final int umeng_fb_conversation_title=0x7f07008b;
    public static final int umeng_fb_dev_reply=0x7f070092;
    public static final int umeng_fb_editTxtFb=0x7f07008d;
    public static final int umeng_fb_exitBtn=0x7f070096;
    public static final int umeng_fb_feedbackpreview=0x7f070091;
    public static final int umeng_fb_gender_spinner=0x7f07009d;
    public static final int umeng_fb_goback_btn=0x7f070099;
    public static final int umeng_fb_imgBtn_submitFb=0x7f07008f;
    public static final int umeng_fb_new_dev_reply_box=0x7f070095;
    public static final int umeng_fb_new_reply_alert_title=0x7f070094;
    public static final int umeng_fb_new_reply_notifier=0x7f070090;
    public static final int umeng_fb_rootId=0x7f070098;
    public static final int umeng_fb_see_detail_btn=0x7f070097;
    public static final int umeng_fb_see_list_btn=0x7f07009a;
    public static final int umeng_fb_state_or_date=0x7f070093;
    public static final int umeng_fb_stateOrTime=0x7f070089;
    public static final int umeng_fb_submit=0x7f07009e;
    public static final int webview=0x7f07000a;
}
