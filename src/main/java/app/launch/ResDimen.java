/*
 * Repeats three dimension resource ids from R.dimen as int constants.
 */
package app.launch;

public final class ResDimen {
    public static final int gallery_item_space_size = R.dimen.gallery_item_space_size;
    public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
    public static final int thumb_size = R.dimen.thumb_size;
}
