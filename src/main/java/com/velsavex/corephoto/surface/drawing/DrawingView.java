package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * SKELETON
 */
public class DrawingView extends View {

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
    }

    public void update(int color, int size, Bitmap brush, int mode) {
    }

    public void clear() {
    }

    public void release() {
    }

    public Bitmap getBitmap() {
        return null;
    }
}
