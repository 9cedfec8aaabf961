package app.ui.surface;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.ui.item.EditorItem;
import app.ui.listener.ImageListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * SKELETON
 */
public class GlSurface extends GLSurfaceView implements GLSurfaceView.Renderer {
    protected ImageListener listener;
    protected StringBuilder debugLog;

    public GlSurface(Context context, ImageListener listener, StringBuilder debugLog) {
        super(context);
        this.listener = listener;
        this.debugLog = debugLog;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOperation(EditorItem... items) {
    }

    public void setSplitV(float split) {
    }

    public float getSplitV() {
        return 0;
    }

    public void setWhRatio(float ratio) {
    }

    public void captureImage(boolean pbo) {
    }

    public String getGlRenderer() {
        return "";
    }

    public StringBuilder getLogInfo() {
        return new StringBuilder(debugLog);
    }

    public void release() {
    }

    public void drawQuad(int texture, float[] vertices, float[] texCoords, float alpha) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.onRelease();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        listener.postReady();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
