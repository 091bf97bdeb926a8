package pl.droidsonroids.gif;

/**
 * Decimal ids match the hex ids in R$styleable, e.g. src 2130772068 = 0x7f010064.
 */
public final class R$attr {
    /**  resource identifier */
    public static final int freezesAnimation = 2130772070;
    /**  resource identifier */
    public static final int isOpaque = 2130772069;
    /** Custom GifDrawable from resource or asset file */
    public static final int src = 2130772068;
}
