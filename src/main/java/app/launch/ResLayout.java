/*
 * Repeats the layout resource ids from R.layout as int constants, grouped by name prefix: activity
 * screens, ad layouts, editor and photo fragments, list items, operation panels and splash
 * screens. Each value equals its R id, so either name can be passed wherever a layout id is
 * expected. Inflating the layout is left to the caller.
 */
package app.launch;

public final class ResLayout {
    public static final int activity_editor = R.layout.activity_editor;
    public static final int activity_home = R.layout.activity_home;
    /**
     * The two ad layouts sit side by side: ad_placeholder and ad_unified.
     */
    public static final int ad_placeholder = R.layout.ad_placeholder;
    public static final int ad_unified = R.layout.ad_unified;
    public static final int fg_editor_sticker = R.layout.fg_editor_sticker;
    public static final int fg_editor_sticker_page = R.layout.fg_editor_sticker_page;
    public static final int fg_editor_text = R.layout.fg_editor_text;
    public static final int frag_photo_gallery = R.layout.frag_photo_gallery;
    public static final int frag_photo_preview = R.layout.frag_photo_preview;
    public static final int frag_photo_thumb = R.layout.frag_photo_thumb;
    public static final int frag_photo_view = R.layout.frag_photo_view;
    public static final int include_editor_toolbar = R.layout.include_editor_toolbar;
    public static final int item_photo_grid = R.layout.item_photo_grid;
    public static final int item_selector_bucket = R.layout.item_selector_bucket;
    public static final int item_selector_photo = R.layout.item_selector_photo;
    public static final int item_thumb = R.layout.item_thumb;
    /**
     * Six part_operations_ panels follow. Their suffixes, check, color, grid, grid_slide, range
     * and range_with_check, are distinct layouts, not variants chosen at runtime.
     */
    public static final int part_operations_check = R.layout.part_operations_check;
    public static final int part_operations_color = R.layout.part_operations_color;
    public static final int part_operations_grid = R.layout.part_operations_grid;
    public static final int part_operations_grid_slide = R.layout.part_operations_grid_slide;
    public static final int part_operations_range = R.layout.part_operations_range;
    public static final int part_operations_range_with_check = R.layout.part_operations_range_with_check;
    public static final int splash_camera = R.layout.splash_camera;
    public static final int splash_home = R.layout.splash_home;
}
