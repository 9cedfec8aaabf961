/*
 * Repeats four colour resource ids from R.color as constants: action bar and status colours for
 * the main editor and the sub editor.
 */
package app.launch;

public final class ResColor {
    public static final int default_main_editor_actionbar = R.color.default_main_editor_actionbar;
    public static final int default_main_editor_status = R.color.default_main_editor_status;
    public static final int default_sub_editor_actionbar = R.color.default_sub_editor_actionbar;
    public static final int default_sub_editor_status = R.color.default_sub_editor_status;
}
