package app.ui.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.os.Bundle;

import app.surface.overlay.item.OverlayItem;
import app.ui.item.EditorItem;
import app.ui.listener.ImageListener;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * SKELETON
 */
public class EditorSurfaceView extends GlSurface {

    public EditorSurfaceView(Context context, ImageListener listener, StringBuilder debugLog) {
        super(context, listener, debugLog);
    }

    public void setImages(String[] paths) {
    }

    public void changeImage(String path) {
    }

    public void previewEffect(Effect effect) {
    }

    public void addEffect(Effect effect) {
    }

    public void commitPreview() {
    }

    public void discardPreview() {
    }

    public void setOverlays(List<OverlayItem> items) {
    }

    public void addStickers(List<String> assetPaths) {
    }

    public void addText(String text, Bundle style) {
    }

    public void addOverlay(OverlayItem item) {
    }

    public void removeSticker(OverlayItem item) {
    }

    public void removeText(OverlayItem item) {
    }

    public void removeOverlay(OverlayItem item) {
    }

    public int getStickerCount() {
        return 0;
    }

    public void clearSelection() {
    }

    public void setEnableOverlayRotate(boolean enable) {
    }

    public void saveBitmap(Bitmap bitmap) {
    }

    public void restoreBitmap(Bitmap bitmap) {
    }

    public void refreshSurface() {
    }

    public void showSelection(EditorItem item, int page) {
    }

    public void setSharedEglContext(EGLContext context) {
    }

    public void dispose() {
    }
}
