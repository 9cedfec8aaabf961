package app.ui.item.icon;

import app.ui.item.EditorItem;

/**
 * A drawing brush: its bitmap in the assets is stamped along the stroke.
 */
public class IconItem extends EditorItem {
    public IconItem(String assetPath) {
        super(null, assetPath);
    }
}
