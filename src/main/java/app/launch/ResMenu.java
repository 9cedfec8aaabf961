/*
 * Repeats two menu resource ids from R.menu as constants.
 */
package app.launch;

public final class ResMenu {
    public static final int activity_photo = R.menu.activity_photo;
    public static final int activity_photo_preview = R.menu.activity_photo_preview;
}
