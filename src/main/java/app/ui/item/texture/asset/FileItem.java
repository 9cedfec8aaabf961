package app.ui.item.texture.asset;

import app.ui.item.EditorItem;

/**
 * A picture from the assets (a frame or a texture) that the surface draws over the photo.
 */
public class FileItem extends EditorItem {
    public FileItem(String assetPath) {
        super(null, assetPath);
    }
}
