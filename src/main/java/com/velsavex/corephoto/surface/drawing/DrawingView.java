/*
 * Keeps a finger drawing in an offscreen ARGB bitmap the size of the view and copies it to the
 * screen in onDraw. update sets colour, stroke width, brush and mode; prepare and release switch
 * touch handling on and off without touching the drawing; onTouchEvent draws into the bitmap with
 * the pen paint or stamps the brush along the stroke. getBitmap returns that same bitmap and clear
 * wipes it. No bitmap exists until the view has a non-zero size.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer over the surface that a finger draws on, into a bitmap of the view's size: mode 1 a
 * pen, 2 a brush (stamps its bitmap along the stroke), 3 an eraser.
 */
public class DrawingView extends View {
    /**
     * Mode 1 has no constant: every mode other than 2 draws with the paint, and only mode 3 also
     * clears pixels.
     */
    private static final int MODE_BRUSH = 2;
    private static final int MODE_ERASER = 3;

    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap brush;
    private int mode = 1;
    private boolean active;
    private float lastX;
    private float lastY;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes touches again; the drawing so far stays.
     */
    public void prepare() {
        active = true;
        // Before the first layout the size is 0 and no bitmap is made here; onSizeChanged makes it
        // later.
        if (bitmap == null && getWidth() > 0 && getHeight() > 0) {
            createBitmap(getWidth(), getHeight());
        }
    }

    /**
     * The colour and size (0..60, in dp) of the pen and eraser, the brush bitmap, and the mode.
     */
    public void update(int color, int size, Bitmap brush, int mode) {
        this.brush = brush;
        this.mode = mode;
        paint.setColor(color);
        // The size is in dp, so 10 at a density of 3 gives a 30 px stroke.
        paint.setStrokeWidth(size * getResources().getDisplayMetrics().density);
        // CLEAR makes pen strokes erase to transparent; null restores normal drawing. Brush stamps
        // use bitmapPaint, so this never affects them.
        paint.setXfermode(mode == MODE_ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void clear() {
        if (bitmap != null) {
            // Every pixel becomes transparent; the bitmap and its size are kept.
            bitmap.eraseColor(0);
        }
        invalidate();
    }

    /**
     * Stops taking touches; the drawing stays.
     */
    public void release() {
        active = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            createBitmap(w, h);
            // Zero sizes are skipped above, so the old drawing survives them.
            if (old != null) {
                // the drawing follows the picture to its new size
                canvas.drawBitmap(old, null, new Rect(0, 0, w, h), bitmapPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while inactive or without a bitmap lets the touch pass to the views
        // beneath.
        if (!active || bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A tap alone leaves a dot, or a single brush stamp.
                if (mode == MODE_BRUSH) {
                    stamp(x, y);
                } else {
                    canvas.drawPoint(x, y, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_BRUSH) {
                    stampTo(x, y);
                } else {
                    // Round caps and joins hide the seams between these short segments.
                    canvas.drawLine(lastX, lastY, x, y, paint);
                    lastX = x;
                    lastY = y;
                }
                break;
            // Up and cancel draw nothing; the next down starts a new stroke from its own point.
            default:
                break;
        }
        invalidate();
        // Claiming the down event is what makes the following move events arrive here.
        return true;
    }

    // stamps along the way from the last stamp, a third of the brush apart
    private void stampTo(float x, float y) {
        if (brush == null) {
            return;
        }
        // A 60x45 brush gives 20 px. The floor of 1 keeps a zero-size brush from making the
        // spacing 0, which would never end the loop.
        float spacing = Math.max(1f, Math.max(brush.getWidth(), brush.getHeight()) / 3f);
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        // From (0,0) to (50,0) with spacing 20: stamps at 20 and 40, and the last point stays at
        // 40, so the 10 px left over counts toward the next move.
        while (distance >= spacing) {
            lastX += (x - lastX) * spacing / distance;
            lastY += (y - lastY) * spacing / distance;
            stamp(lastX, lastY);
            distance -= spacing;
        }
    }

    private void stamp(float x, float y) {
        if (brush != null) {
            // Centres the brush on the point.
            canvas.drawBitmap(brush, x - brush.getWidth() / 2f, y - brush.getHeight() / 2f, bitmapPaint);
        }
    }

    private void createBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }
}
