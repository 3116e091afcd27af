package info.pridezo;

/**
 * Array resource IDs under type byte 0x06, entries 0 to 8. The order of the fields here is not
 * numeric order.
 */
public final class R$array {
    public static final int UMageList=0x7f060007;
    public static final int UMgenderList=0x7f060008;
    public static final int contactItemAPITypeList=0x7f060002;
    public static final int contactItemAPITypeSelectorList=0x7f060004;
    public static final int contactItemTypeList=0x7f060001;
    public static final int contactItemTypeSelectorList=0x7f060003;
    public static final int newContactType=0x7f060000;
    public static final int selectPicMethod=0x7f060006;
    public static final int taskDueList=0x7f060005;
}
