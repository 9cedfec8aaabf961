// Host stand-in for the device's GPU and EGL, which the Robolectric host does not have: a
// GLSurfaceView here starts no GL thread and makes no EGL context. Its renderer is called on the
// main looper instead, with a null GL10 and EGLConfig: onSurfaceCreated once the view is attached
// and laid out, onSurfaceChanged with the view's size (again whenever the size changes), then
// onDrawFrame, and onDrawFrame after each requestRender. queueEvent runnables run on the main
// looper in order. As on a device, onPause loses the surface and onResume makes it again
// (onSurfaceCreated and onSurfaceChanged anew). GLES20 calls are no-ops on the host, so what
// is drawn or read back is blank, but sizes and the order of the calls are the app's own.
package app.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView realView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private boolean drawPending;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        realView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                main.post(this::updateSurface));
    }

    // frames are drawn on requestRender, whatever the mode
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        if (created && !drawPending) {
            drawPending = true;
            main.post(this::drawFrame);
        }
    }

    @Implementation
    protected void queueEvent(Runnable runnable) {
        main.post(runnable);
    }

    @Implementation
    protected void onPause() {
        created = false;
        width = 0;
        height = 0;
    }

    @Implementation
    protected void onResume() {
        main.post(this::updateSurface);
    }

    private void updateSurface() {
        int w = realView.getWidth();
        int h = realView.getHeight();
        if (!realView.isAttachedToWindow() || w == 0 || h == 0) {
            return;
        }
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(null, null);
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(null, w, h);
            drawFrame();
        }
    }

    private void drawFrame() {
        drawPending = false;
        if (realView.isAttachedToWindow()) {
            renderer.onDrawFrame(null);
        }
    }
}
