/*
 * Repeats nine ids from R.drawable as int constants of this class. Each field holds only the
 * integer id, so callers still have to resolve the drawable through the app's resources.
 */
package app.launch;

/**
 * Drawable resources.
 */
public final class ResDrawable {
    public static final int btn_back_up_d = R.drawable.btn_back_up_d;
    public static final int btn_clickable_bg = R.drawable.btn_clickable_bg;
    public static final int default_empty_photo = R.drawable.default_empty_photo;
    public static final int item_selected_bg = R.drawable.item_selected_bg;
    public static final int selected_photo_border = R.drawable.selected_photo_border;
    /**
     * The toolbar backgrounds come in two pairs, top and bottom, one pair per editor kind.
     */
    public static final int toolbar_bottom_main_editor = R.drawable.toolbar_bottom_main_editor;
    public static final int toolbar_bottom_sub_editor = R.drawable.toolbar_bottom_sub_editor;
    public static final int toolbar_top_main_editor = R.drawable.toolbar_top_main_editor;
    public static final int toolbar_top_sub_editor = R.drawable.toolbar_top_sub_editor;
}
