package pl.droidsonroids.gif;

/**
 * Each offset constant is the index of its attribute's id within the matching array, so
 * GifTextureView_src = 0 selects 0x7f010064 (src) and GifTextureView_isOpaque = 1 selects
 * 0x7f010065 (isOpaque). Ids are kept in ascending order, and reordering an array without updating
 * its offsets would read another attribute's value.
 */
public final class R$styleable {
/**
 * Attributes that can be used with a GifView.
 * <p>Includes the following attributes:</p>
 * <table>
 * <colgroup align="left" />
 * <colgroup align="left" />
 * <tr><th>Attribute</th><th>Description</th></tr>
 * <tr><td><code>{@link #GifView_freezesAnimation pl.droidsonroids.gif:freezesAnimation}</code></td><td></td></tr>
 * </table>
 * @see #GifView_freezesAnimation
 */
public static final int[] GifView = {
    0x7f010066
};
/**
 * This symbol is the offset where the {@link pl.droidsonroids.gif.R$attr#freezesAnimation}
 * attribute's value can be found in the {@link #GifView} array.
 *
 * @attr name pl.droidsonroids.gif:freezesAnimation
 */
public static final int GifView_freezesAnimation = 0;
/**
 * Attributes that can be used with a GifTextureView.
 * <p>Includes the following attributes:</p>
 * <table>
 * <colgroup align="left" />
 * <colgroup align="left" />
 * <tr><th>Attribute</th><th>Description</th></tr>
 * <tr><td><code>{@link #GifTextureView_isOpaque pl.droidsonroids.gif:isOpaque}</code></td><td></td></tr>
 * <tr><td><code>{@link #GifTextureView_src pl.droidsonroids.gif:src}</code></td><td> Custom GifDrawable from resource or asset file</td></tr>
 * </table>
 * @see #GifTextureView_isOpaque
 * @see #GifTextureView_src
 */
public static final int[] GifTextureView = {
    0x7f010064, 0x7f010065
};
/**
 * This symbol is the offset where the {@link pl.droidsonroids.gif.R$attr#isOpaque}
 * attribute's value can be found in the {@link #GifTextureView} array.
 *
 * @attr name pl.droidsonroids.gif:isOpaque
 */
public static final int GifTextureView_isOpaque = 1;
/**
 * This symbol is the offset where the {@link pl.droidsonroids.gif.R$attr#src}
 * attribute's value can be found in the {@link #GifTextureView} array.
 *
 * @attr name pl.droidsonroids.gif:src
 */
public static final int GifTextureView_src = 0;
}
