package app.surface.overlay;

import android.graphics.Bitmap;

import app.surface.overlay.item.OverlayItem;

/**
 * A sticker from the assets.
 */
public class StickerOverlay extends OverlayItem {
    // how far a copy lands from its original, in pixels
    private static final float COPY_OFFSET = 30f;

    public StickerOverlay(String assetPath, Bitmap bitmap) {
        super(assetPath, bitmap);
    }

    /**
     * The same sticker, a little below and to the right of this one.
     */
    public StickerOverlay duplicate() {
        StickerOverlay copy = new StickerOverlay(path, bitmap);
        copy.copyFrom(this);
        copy.setCenter(centerX + COPY_OFFSET, centerY + COPY_OFFSET);
        return copy;
    }
}
