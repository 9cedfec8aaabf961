package app.photo.core.gl;

import android.content.Context;

import app.ui.listener.ImageListener;
import app.ui.surface.EditorSurfaceView;

/**
 * The mirror editor's surface. Besides the editor surface's work it holds the cascade count: how
 * many times across and down the mirror operation repeats its layout.
 */
public class MirrorSurfaceView extends EditorSurfaceView {
    // set on the UI thread by the slider
    private int cascadeCount = 1;
    // the count the GL thread draws with
    private volatile int drawnCascade = 1;

    public MirrorSurfaceView(Context context, ImageListener listener, StringBuilder debugLog) {
        super(context, listener, debugLog);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void setCascadeCount(int count) {
        cascadeCount = Math.max(1, count);
    }

    /**
     * Hands the count set last to the GL thread; the next frame draws with it.
     */
    public void updateCascade() {
        int count = cascadeCount;
        queueEvent(() -> drawnCascade = count);
    }

    /**
     * The count the frames are drawn with (GL thread).
     */
    public int getDrawnCascade() {
        return drawnCascade;
    }
}
