package app.ui.listener;

import android.graphics.Bitmap;

import app.surface.overlay.item.OverlayItem;

/**
 * What the GL surface tells the editor. Most calls come from the GL thread; the bodies given here
 * do nothing, for listeners that don't need them.
 */
public interface ImageListener {
    /**
     * A capture of the rendered picture, at the surface's size.
     */
    void onImageReady(Bitmap bitmap);

    /**
     * The surface exists and has its size: the editor may show itself.
     */
    void postReady();

    /**
     * A GL context was created and is current on the calling thread.
     */
    default void onRelease() {
    }

    /**
     * The picture was (re)loaded into a texture on the GL thread; earlier effects may be replayed.
     */
    default void onReleaseResources() {
    }

    /**
     * The picture changed: the surface should be fitted again.
     */
    default void updateLayout() {
    }

    /**
     * A touch picked an overlay, or null when it picked none.
     */
    default void onOverlaySelected(OverlayItem item) {
    }

    /**
     * The selected overlay was moved or scaled.
     */
    default void onOverlayChanged(OverlayItem item) {
    }

    /**
     * An overlay handed in with the editor's start data was placed on the surface.
     */
    default void applyInitData(OverlayItem item) {
    }

    default void setSplitRatio(float ratio) {
    }
}
