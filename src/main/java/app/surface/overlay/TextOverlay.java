package app.surface.overlay;

import android.graphics.Bitmap;

import app.surface.overlay.item.OverlayItem;

/**
 * A text, drawn into its bitmap when it was added.
 */
public class TextOverlay extends OverlayItem {
    public TextOverlay(String text, Bitmap bitmap) {
        super(text, bitmap);
    }
}
