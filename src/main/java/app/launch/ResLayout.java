package app.launch;

public final class ResLayout {
    public static final int activity_editor = R.layout.activity_editor;
    public static final int ad_placeholder = R.layout.ad_placeholder;
    public static final int ad_unified = R.layout.ad_unified;
    public static final int frag_photo_gallery = R.layout.frag_photo_gallery;
    public static final int frag_photo_preview = R.layout.frag_photo_preview;
    public static final int frag_photo_thumb = R.layout.frag_photo_thumb;
    public static final int frag_photo_view = R.layout.frag_photo_view;
    public static final int include_editor_toolbar = R.layout.include_editor_toolbar;
    public static final int part_operations_check = R.layout.part_operations_check;
    public static final int part_operations_grid_slide = R.layout.part_operations_grid_slide;
    public static final int part_operations_range_with_check = R.layout.part_operations_range_with_check;
    public static final int splash_camera = R.layout.splash_camera;
    public static final int splash_home = R.layout.splash_home;
}
