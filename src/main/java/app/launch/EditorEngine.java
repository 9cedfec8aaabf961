package app.launch;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.item.EditorItem;
import app.ui.listener.ImageListener;
import app.ui.surface.GlSurface;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * The home screen's small, hidden GL surface: it draws the picked photo (editorTexture) through one
 * operation at a time at its own size, for the thumbnails. Its EGL context is shared with the
 * editor it opens.
 */
public class EditorEngine extends GlSurface {

    public interface GlTask {
        void run(EGL10 egl, GL10 gl);
    }

    public interface Capture {
        // on the GL thread
        void onCaptured(Bitmap bitmap);
    }

    private final EditorTexture texture;
    private final Captures captures;
    // handed over by the GL thread's callbacks; null until then
    private volatile EGL10 egl;
    volatile EGLContext eglContext;
    private volatile GL10 gl;
    // GL thread: the picture in the texture, and its texture name
    private Bitmap loaded;
    private int pictureTexture;

    public EditorEngine(Context context, EditorTexture texture) {
        this(context, texture, new Captures());
    }

    private EditorEngine(Context context, EditorTexture texture, Captures captures) {
        super(context, captures, new StringBuilder());
        this.texture = texture;
        this.captures = captures;
    }

    public void runOnGlThread(GlTask task) {
        queueEvent(() -> task.run(egl, gl));
    }

    /**
     * Draws the picture through the operation and hands the result to the callback.
     */
    public void capture(EditorItem operation, Capture callback) {
        runOnGlThread((egl, gl) -> {
            captures.waiting.add(callback);
            setOperation(operation);
        });
        captureImage(true);
    }

    /**
     * GlSurface's factory makes the context; this one also keeps what the GL thread hands it.
     */
    @Override
    public void setEGLContextFactory(EGLContextFactory factory) {
        super.setEGLContextFactory(new EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                EditorEngine.this.egl = egl;
                eglContext = factory.createContext(egl, display, config);
                return eglContext;
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                eglContext = null;
                factory.destroyContext(egl, display, context);
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        super.onSurfaceCreated(gl, config);
    }

    @Override
    protected int sourceTexture() {
        Bitmap picture = texture.picture;
        if (picture != loaded) {
            if (pictureTexture != 0) {
                deleteTexture(pictureTexture);
            }
            pictureTexture = picture != null ? loadTexture(picture) : 0;
            loaded = picture;
        }
        return pictureTexture;
    }

    @Override
    protected int sourceWidth() {
        return loaded != null ? loaded.getWidth() : 0;
    }

    @Override
    protected int sourceHeight() {
        return loaded != null ? loaded.getHeight() : 0;
    }

    @Override
    protected void releaseGl(boolean delete) {
        if (delete && pictureTexture != 0) {
            deleteTexture(pictureTexture);
        }
        pictureTexture = 0;
        loaded = null;
        super.releaseGl(delete);
    }

    // the surface's captures, handed to the callbacks in the order they were asked for
    private static class Captures implements ImageListener {
        final Queue<Capture> waiting = new ConcurrentLinkedQueue<>();

        @Override
        public void onImageReady(Bitmap bitmap) {
            waiting.poll().onCaptured(bitmap);
        }

        @Override
        public void postReady() {
        }
    }
}
