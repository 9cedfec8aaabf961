package app.surface.overlay.item;

import android.graphics.Bitmap;

/**
 * A picture placed over the photo: its centre (pixels from the surface centre, y down), size,
 * scale, rotation (radians, clockwise on screen), opacity and flips. The surface draws its bitmap
 * as a textured quad.
 */
public class OverlayItem {
    // the file or asset shown; a text's own text
    protected String path;
    protected Bitmap bitmap;
    // GL texture name, 0 until the surface uploads the bitmap
    protected int texture;

    protected float centerX;
    protected float centerY;
    protected float width;
    protected float height;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected float rotation;
    protected float opacity = 1f;
    protected boolean flipH;
    protected boolean flipV;

    public OverlayItem(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    public void flipHorizontal() {
        flipH = !flipH;
    }

    public void flipVertical() {
        flipV = !flipV;
    }

    /**
     * Whether the point (pixels from the surface centre) is inside the scaled, rotated box.
     */
    public boolean contains(float x, float y) {
        double dx = x - centerX;
        double dy = y - centerY;
        double cos = Math.cos(-rotation);
        double sin = Math.sin(-rotation);
        double localX = dx * cos - dy * sin;
        double localY = dx * sin + dy * cos;
        return Math.abs(localX) <= width * scaleX / 2 && Math.abs(localY) <= height * scaleY / 2;
    }

    /**
     * Copies the placement and looks of another overlay.
     */
    protected void copyFrom(OverlayItem other) {
        centerX = other.centerX;
        centerY = other.centerY;
        width = other.width;
        height = other.height;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        rotation = other.rotation;
        opacity = other.opacity;
        flipH = other.flipH;
        flipV = other.flipV;
    }
}
