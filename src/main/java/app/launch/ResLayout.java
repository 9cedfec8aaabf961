package app.launch;

public final class ResLayout {
    public static final int ad_placeholder = R.layout.ad_placeholder;
    public static final int ad_unified = R.layout.ad_unified;
    public static final int fg_editor_sticker = R.layout.fg_editor_sticker;
    public static final int fg_editor_sticker_page = R.layout.fg_editor_sticker_page;
    public static final int fg_editor_text = R.layout.fg_editor_text;
    public static final int splash_camera = R.layout.splash_camera;
    public static final int splash_home = R.layout.splash_home;
}
