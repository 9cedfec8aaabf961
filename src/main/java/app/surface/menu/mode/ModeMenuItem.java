package app.surface.menu.mode;

import app.ui.item.EditorItem;

/**
 * A picture shape: its width to height ratio, e.g. 0.8 for 4:5.
 */
public class ModeMenuItem extends EditorItem {
    private final float ratio;

    public ModeMenuItem(String name, String icon, float ratio) {
        super(name, icon);
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
