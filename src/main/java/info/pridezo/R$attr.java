package info.pridezo;

/**
 * Attribute IDs under type byte 0x01. The order of the fields here is not numeric order:
 * ptrRefreshableViewBackground holds entry 0 and ptrHeaderBackground entry 1. Lookups depend only
 * on each value, so reordering fields changes nothing, but changing a value does.
 */
public final class R$attr {
    public static final int ptrAdapterViewBackground=0x7f010010;
    public static final int ptrAnimationStyle=0x7f01000c;
    public static final int ptrDrawable=0x7f010006;
    public static final int ptrDrawableBottom=0x7f010012;
    public static final int ptrDrawableEnd=0x7f010008;
    public static final int ptrDrawableStart=0x7f010007;
    public static final int ptrDrawableTop=0x7f010011;
    public static final int ptrHeaderBackground=0x7f010001;
    public static final int ptrHeaderSubTextColor=0x7f010003;
    public static final int ptrHeaderTextColor=0x7f010002;
    public static final int ptrMode=0x7f010004;
    public static final int ptrHeaderTextAppearance=0x7f01000a;
    public static final int ptrOverScroll=0x7f010009;
    public static final int ptrRefreshableViewBackground=0x7f010000;
    public static final int ptrListViewExtrasEnabled=0x7f01000e;
    public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
    public static final int ptrShowIndicator=0x7f010005;
    public static final int ptrSubHeaderTextAppearance=0x7f01000b;
}
