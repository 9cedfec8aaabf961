package app.ui.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.surface.overlay.StickerOverlay;
import app.surface.overlay.TextOverlay;
import app.surface.overlay.item.OverlayItem;
import app.ui.item.EditorItem;
import app.ui.listener.ImageListener;
import app.util.AppLog;

import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLContext;

/**
 * The editor's surface: the photo (with android.media.effect effects), the operation chain, the
 * drawing, and stickers and texts that a touch selects, drags and pinches.
 */
public class EditorSurfaceView extends GlSurface {
    private static final String TAG = "EditorSurfaceView";
    // a new sticker's longer side, as a part of the surface's shorter side
    private static final float STICKER_SIZE = 1f / 3f;
    // how far each further sticker of one pick lands from the one before, in pixels
    private static final float STICKER_STEP = 20f;
    private static final float TEXT_SIZE_SP = 40f;
    private static final float TEXT_SHADOW_RADIUS = 4f;
    // a new text's widest width, as a part of the surface's width
    private static final float TEXT_MAX_WIDTH = 0.8f;

    // GL thread: the photo, its texture after the committed effects, and an effect's preview
    private Bitmap picture;
    private int texture;
    private int previewTexture;
    private boolean previewing;
    // GL thread: the drawing over the photo and the background a pattern gives
    private Bitmap drawing;
    private int drawingTexture;
    private EditorItem selection;

    private final List<OverlayItem> overlays = new CopyOnWriteArrayList<>();
    private OverlayItem selected;
    private boolean rotateEnabled = true;
    private float lastX;
    private float lastY;
    private float startSpan;
    private float startAngle;
    private float startScaleX;
    private float startScaleY;
    private float startRotation;

    public EditorSurfaceView(Context context, ImageListener listener, StringBuilder debugLog) {
        super(context, listener, debugLog);
    }

    /**
     * Shows the first of the paths.
     */
    public void setImages(String[] paths) {
        if (paths.length > 0) {
            changeImage(paths[0]);
        }
    }

    /**
     * Decodes the photo on the GL thread, sampled to the screen, and shows it without effects.
     */
    public void changeImage(String path) {
        queueEvent(() -> {
            Bitmap bitmap = decodeSampled(path);
            AppLog.log(TAG, "changeImage " + path + " -> " + (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : null));
            if (bitmap == null) {
                return;
            }
            picture = bitmap;
            deletePictureTextures();
            listener.updateLayout();
            requestRender();
        });
    }

    /**
     * Shows the effect applied to the photo as it is, until commitPreview or discardPreview.
     */
    public void previewEffect(Effect effect) {
        queueEvent(() -> {
            if (texture == 0) {
                return;
            }
            if (previewTexture == 0) {
                previewTexture = newTexture();
            }
            effect.apply(texture, picture.getWidth(), picture.getHeight(), previewTexture);
            previewing = true;
            requestRender();
        });
    }

    /**
     * Applies the effect to the photo for good.
     */
    public void addEffect(Effect effect) {
        queueEvent(() -> {
            if (texture == 0) {
                return;
            }
            int output = newTexture();
            effect.apply(texture, picture.getWidth(), picture.getHeight(), output);
            deleteTexture(texture);
            texture = output;
            requestRender();
        });
    }

    public void commitPreview() {
        queueEvent(() -> {
            if (previewing) {
                int committed = previewTexture;
                previewTexture = texture;
                texture = committed;
                previewing = false;
            }
            requestRender();
        });
    }

    public void discardPreview() {
        queueEvent(() -> {
            previewing = false;
            requestRender();
        });
    }

    /**
     * Overlays handed over at the start; each is reported through applyInitData.
     */
    public void setOverlays(List<OverlayItem> items) {
        if (items != null) {
            for (OverlayItem item : items) {
                overlays.add(item);
                listener.applyInitData(item);
            }
            requestRender();
        }
    }

    /**
     * Each asset becomes a sticker in the middle, a further one a little lower right.
     */
    public void addStickers(List<String> assetPaths) {
        float side = Math.min(getWidth(), getHeight()) * STICKER_SIZE;
        int placed = 0;
        for (String path : assetPaths) {
            Bitmap bitmap = PhotoAppUtils.getInstance().loadBitmap(path);
            if (bitmap == null) {
                continue;
            }
            StickerOverlay sticker = new StickerOverlay(path, bitmap);
            float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
            sticker.setSize(bitmap.getWidth() * scale, bitmap.getHeight() * scale);
            sticker.setCenter(placed * STICKER_STEP, placed * STICKER_STEP);
            placed++;
            addOverlay(sticker);
        }
    }

    /**
     * Draws the text (lines split at '\n') into a bitmap and places it in the middle. Style keys:
     * TEXT_FONT (asset path, absent for the default face), TEXT_COLOR, TEXT_SHADOW_COLOR (0 for
     * none), TEXT_SHADOW_DX, TEXT_SHADOW_DY (pixels), TEXT_BG_COLOR (0 for none).
     */
    public void addText(String text, Bundle style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        paint.setTextSize(TEXT_SIZE_SP * metrics.scaledDensity);
        String font = style.getString("TEXT_FONT");
        if (font != null) {
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
        }
        paint.setColor(style.getInt("TEXT_COLOR", Color.WHITE));
        float shadowDx = style.getFloat("TEXT_SHADOW_DX");
        float shadowDy = style.getFloat("TEXT_SHADOW_DY");
        int shadowColor = style.getInt("TEXT_SHADOW_COLOR");
        if (shadowColor != 0) {
            paint.setShadowLayer(TEXT_SHADOW_RADIUS, shadowDx, shadowDy, shadowColor);
        }

        String[] lines = text.split("\n");
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        float lineHeight = paint.getFontSpacing();
        // room for the shadow on every side
        float pad = TEXT_SHADOW_RADIUS + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
        int width = Math.max(1, (int) Math.ceil(textWidth + 2 * pad));
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length + 2 * pad));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int background = style.getInt("TEXT_BG_COLOR");
        if (background != 0) {
            canvas.drawColor(background);
        }
        float baseline = pad - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, pad, baseline, paint);
            baseline += lineHeight;
        }

        TextOverlay overlay = new TextOverlay(text, bitmap);
        float maxWidth = getWidth() * TEXT_MAX_WIDTH;
        if (width > maxWidth && maxWidth > 0) {
            overlay.setSize(maxWidth, height * maxWidth / width);
        }
        addOverlay(overlay);
    }

    public void addOverlay(OverlayItem item) {
        overlays.add(item);
        requestRender();
    }

    public void removeSticker(OverlayItem item) {
        removeOverlay(item);
    }

    public void removeText(OverlayItem item) {
        removeOverlay(item);
    }

    /**
     * Removing the selected overlay clears the selection (onOverlaySelected(null)).
     */
    public void removeOverlay(OverlayItem item) {
        overlays.remove(item);
        queueEvent(() -> {
            if (item.getTexture() != 0) {
                deleteTexture(item.getTexture());
                item.setTexture(0);
            }
        });
        if (item == selected) {
            selected = null;
            listener.onOverlaySelected(null);
        }
        requestRender();
    }

    public int getStickerCount() {
        int count = 0;
        for (OverlayItem item : overlays) {
            if (item instanceof StickerOverlay) {
                count++;
            }
        }
        return count;
    }

    public void clearSelection() {
        selected = null;
    }

    /**
     * Whether a two-finger gesture also turns the selected overlay.
     */
    public void setEnableOverlayRotate(boolean enable) {
        rotateEnabled = enable;
    }

    /**
     * The same as restoreBitmap: the drawing is drawn into the rendered picture, so into a capture
     * too.
     */
    public void saveBitmap(Bitmap bitmap) {
        restoreBitmap(bitmap);
    }

    /**
     * The surface draws (a copy of) the drawing over the photo.
     */
    public void restoreBitmap(Bitmap bitmap) {
        Bitmap copy = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        queueEvent(() -> setDrawing(copy));
        requestRender();
    }

    /**
     * While the drawing view shows the drawing, the surface draws the photo without it.
     */
    public void refreshSurface() {
        queueEvent(() -> setDrawing(null));
        requestRender();
    }

    /**
     * The item's picture (a pattern texture) becomes the background, where the photo leaves the
     * surface uncovered; null removes it. The page index is not drawn.
     */
    public void showSelection(EditorItem item, int page) {
        queueEvent(() -> selection = item);
        requestRender();
    }

    /**
     * The context whose GL objects the surface's context shares (null for none); used only when
     * the GL thread makes its context.
     */
    public void setSharedEglContext(EGLContext context) {
        sharedContext = context;
    }

    /**
     * Drops the photo, the drawing and the overlays, and frees their GL objects.
     */
    public void dispose() {
        selected = null;
        queueEvent(() -> {
            releaseGl(true);
            overlays.clear();
            picture = null;
            drawing = null;
            selection = null;
        });
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // overlay centres are measured from the surface centre
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = overlayAt(x, y);
                lastX = x;
                lastY = y;
                listener.onOverlaySelected(selected);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected != null && event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startAngle = angle(event);
                    startScaleX = selected.getScaleX();
                    startScaleY = selected.getScaleY();
                    startRotation = selected.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    float factor = span(event) / startSpan;
                    selected.setScaleX(startScaleX * factor);
                    selected.setScaleY(startScaleY * factor);
                    if (rotateEnabled) {
                        selected.setRotation(startRotation + angle(event) - startAngle);
                    }
                } else {
                    selected.setCenter(selected.getCenterX() + x - lastX, selected.getCenterY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                listener.onOverlayChanged(selected);
                requestRender();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left goes on dragging from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining) - getWidth() / 2f;
                lastY = event.getY(remaining) - getHeight() / 2f;
                startSpan = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected int sourceTexture() {
        if (texture == 0 && picture != null) {
            texture = loadTexture(picture);
            // saved effects may be applied again to the new texture
            listener.onReleaseResources();
        }
        return previewing ? previewTexture : texture;
    }

    @Override
    protected int sourceWidth() {
        return picture != null ? picture.getWidth() : 0;
    }

    @Override
    protected int sourceHeight() {
        return picture != null ? picture.getHeight() : 0;
    }

    @Override
    protected void drawBackground() {
        if (selection != null) {
            int background = itemTexture(selection);
            if (background != 0) {
                drawQuad(background, FULL_QUAD, FULL_COORDS, 1f);
            }
        }
    }

    @Override
    protected void drawLayers() {
        if (drawing != null) {
            if (drawingTexture == 0) {
                drawingTexture = loadTexture(drawing);
            }
            drawQuad(drawingTexture, FULL_QUAD, FULL_COORDS, 1f);
        }
        for (OverlayItem item : overlays) {
            if (item.getTexture() == 0) {
                item.setTexture(loadTexture(item.getBitmap()));
            }
            drawQuad(item.getTexture(), overlayQuad(item), overlayCoords(item), item.getOpacity());
        }
    }

    @Override
    protected void releaseGl(boolean delete) {
        super.releaseGl(delete);
        if (delete) {
            deletePictureTextures();
            if (drawingTexture != 0) {
                deleteTexture(drawingTexture);
            }
        }
        texture = 0;
        previewTexture = 0;
        previewing = false;
        drawingTexture = 0;
        for (OverlayItem item : overlays) {
            if (delete && item.getTexture() != 0) {
                deleteTexture(item.getTexture());
            }
            item.setTexture(0);
        }
    }

    // the overlay's corners in clip space, in FULL_QUAD's order
    private float[] overlayQuad(OverlayItem item) {
        float halfWidth = item.getWidth() * item.getScaleX() / 2f;
        float halfHeight = item.getHeight() * item.getScaleY() / 2f;
        float cos = (float) Math.cos(item.getRotation());
        float sin = (float) Math.sin(item.getRotation());
        float[] local = {-halfWidth, -halfHeight, -halfWidth, halfHeight, halfWidth, -halfHeight, halfWidth, halfHeight};
        float[] quad = new float[8];
        for (int i = 0; i < 8; i += 2) {
            // turned on screen (y down), then from pixels to clip space (y up)
            float px = item.getCenterX() + local[i] * cos - local[i + 1] * sin;
            float py = item.getCenterY() + local[i] * sin + local[i + 1] * cos;
            quad[i] = 2f * px / surfaceWidth;
            quad[i + 1] = -2f * py / surfaceHeight;
        }
        return quad;
    }

    private static float[] overlayCoords(OverlayItem item) {
        float left = item.isFlipH() ? 1f : 0f;
        float top = item.isFlipV() ? 1f : 0f;
        return new float[]{left, top, left, 1f - top, 1f - left, top, 1f - left, 1f - top};
    }

    private OverlayItem overlayAt(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).contains(x, y)) {
                return overlays.get(i);
            }
        }
        return null;
    }

    private void setDrawing(Bitmap bitmap) {
        if (drawingTexture != 0) {
            deleteTexture(drawingTexture);
            drawingTexture = 0;
        }
        drawing = bitmap;
    }

    private void deletePictureTextures() {
        if (texture != 0) {
            deleteTexture(texture);
        }
        if (previewTexture != 0) {
            deleteTexture(previewTexture);
        }
        texture = 0;
        previewTexture = 0;
        previewing = false;
    }

    private static int newTexture() {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        return names[0];
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    // at least the screen's size, at most twice it
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= screen) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
