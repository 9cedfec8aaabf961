package app.ui.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import app.ui.item.EditorItem;
import app.ui.item.filter.PatternItem;
import app.ui.item.texture.asset.FileItem;
import app.ui.listener.ImageListener;
import app.util.AppLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLES 2.0 surface that draws a picture through a chain of operations: colour filters
 * (PatternItem), frames (FileItem) and operations that draw themselves (GlOperation). Each step
 * draws the result of the one before; the last one draws to the screen. Subclasses give the
 * picture (sourceTexture) and draw what lies over it (drawLayers).
 */
public class GlSurface extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "GlSurface";
    // EGL14.EGL_CONTEXT_CLIENT_VERSION
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    // corners in clip space, y up: top left, bottom left, top right, bottom right
    public static final float[] FULL_QUAD = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    // texture corners for FULL_QUAD; t = 0 is the top row of a picture
    public static final float[] FULL_COORDS = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "uniform float uFlipY;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    vTexCoord = aTexCoord;\n"
                    + "    gl_Position = vec4(aPosition.x, aPosition.y * uFlipY, 0.0, 1.0);\n"
                    + "}\n";
    // rgba' = uMatrix * rgba + uOffset (a colour matrix), then times the opacity
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform mat4 uMatrix;\n"
                    + "uniform vec4 uOffset;\n"
                    + "uniform float uAlpha;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    vec4 color = clamp(uMatrix * texture2D(uTexture, vTexCoord) + uOffset, 0.0, 1.0);\n"
                    + "    gl_FragColor = color * uAlpha;\n"
                    + "}\n";

    protected final ImageListener listener;
    protected final StringBuilder debugLog;
    // the share context for the EGL context factory; null for none
    protected EGLContext sharedContext;

    private volatile EditorItem[] operations = new EditorItem[0];
    private volatile float splitV = 0.5f;
    private volatile float whRatio = 1f;
    private String glRenderer = "";

    protected int surfaceWidth;
    protected int surfaceHeight;

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int flipHandle;
    private int textureHandle;
    private int matrixHandle;
    private int offsetHandle;
    private int alphaHandle;
    private final FloatBuffer vertexBuffer = floatBuffer();
    private final FloatBuffer coordBuffer = floatBuffer();
    // -1 while drawing into a framebuffer texture (stored top row first), 1 for the screen
    private float flipY = 1f;

    // two framebuffers the chain draws into in turn, and one for captures
    private final int[] framebuffers = new int[3];
    private final int[] framebufferTextures = new int[3];
    private int framebufferWidth;
    private int framebufferHeight;
    // textures of frames and other items that bring a picture
    private final Map<EditorItem, Integer> itemTextures = new HashMap<>();

    public GlSurface(Context context, ImageListener listener, StringBuilder debugLog) {
        super(context);
        this.listener = listener;
        this.debugLog = debugLog;
        setEGLContextClientVersion(2);
        setEGLContextFactory(new ContextFactory());
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The chain, in drawing order; null entries are skipped.
     */
    public void setOperation(EditorItem... items) {
        operations = items;
        requestRender();
    }

    public void setSplitV(float split) {
        splitV = split;
    }

    /**
     * Where the picture is split, 0..1 across; for operations that draw in two parts.
     */
    public float getSplitV() {
        return splitV;
    }

    /**
     * The width/height ratio of the picture shown: the source is cropped to it, centred.
     */
    public void setWhRatio(float ratio) {
        whRatio = ratio;
    }

    /**
     * Renders a frame, reads it back into a Bitmap of the surface's size and hands it to
     * listener.onImageReady. With pbo the frame is drawn into an offscreen framebuffer and read
     * from there (GLES 2.0 has no pixel buffer objects); without, it is read from the window.
     */
    public void captureImage(boolean pbo) {
        queueEvent(() -> {
            int width = surfaceWidth;
            int height = surfaceHeight;
            if (pbo) {
                ensureFramebuffers();
                renderFrame(framebuffers[2]);
            } else {
                renderFrame(0);
            }
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            raw.copyPixelsFromBuffer(pixels);
            // GL rows run bottom up
            Matrix flip = new Matrix();
            flip.preScale(1f, -1f);
            Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
            raw.recycle();
            debugLog.append(" capture:").append(width).append('x').append(height);
            listener.onImageReady(bitmap);
        });
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    /**
     * A copy of the debug log with the GPU and the surface size, for error reports.
     */
    public StringBuilder getLogInfo() {
        return new StringBuilder(debugLog).append(" renderer:").append(glRenderer)
                .append(" size:").append(surfaceWidth).append('x').append(surfaceHeight);
    }

    /**
     * Frees the GL objects; they are made again when the next frame needs them.
     */
    public void release() {
        queueEvent(() -> releaseGl(true));
    }

    /**
     * Draws texture over the quad (clip space, y up) with the given texture corners (t = 0 at the
     * top of the picture) into the bound target, blended by alpha.
     */
    public void drawQuad(int texture, float[] vertices, float[] texCoords, float alpha) {
        drawQuad(texture, vertices, texCoords, alpha, IDENTITY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // a new context: the old GL names are gone with the old one
        releaseGl(false);
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        glRenderer = renderer != null ? renderer : "";
        debugLog.append(" onSurfaceCreated:").append(glRenderer);
        listener.onRelease();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        debugLog.append(" onSurfaceChanged:").append(width).append('x').append(height);
        listener.postReady();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderFrame(0);
    }

    /**
     * The picture to draw (a texture name, 0 for none yet) and its size; called on the GL thread
     * before each frame.
     */
    protected int sourceTexture() {
        return 0;
    }

    protected int sourceWidth() {
        return 0;
    }

    protected int sourceHeight() {
        return 0;
    }

    /**
     * Draws under the chain's last step, in the final target (its background).
     */
    protected void drawBackground() {
    }

    /**
     * Draws over the chain's result, in the final target.
     */
    protected void drawLayers() {
    }

    /**
     * Deletes the GL objects (when delete) and forgets their names.
     */
    protected void releaseGl(boolean delete) {
        if (delete) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
            GLES20.glDeleteFramebuffers(3, framebuffers, 0);
            GLES20.glDeleteTextures(3, framebufferTextures, 0);
            for (int texture : itemTextures.values()) {
                deleteTexture(texture);
            }
        }
        program = 0;
        for (int i = 0; i < 3; i++) {
            framebuffers[i] = 0;
            framebufferTextures[i] = 0;
        }
        framebufferWidth = 0;
        framebufferHeight = 0;
        itemTextures.clear();
    }

    protected static int loadTexture(Bitmap bitmap) {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
        setTextureParameters();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return names[0];
    }

    protected static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    private static void setTextureParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * One frame into the given framebuffer (0 is the window).
     */
    private void renderFrame(int target) {
        if (program == 0) {
            createProgram();
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // textures hold premultiplied colours
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int texture = sourceTexture();
        List<EditorItem> steps = new ArrayList<>();
        for (EditorItem step : operations) {
            if (step != null) {
                steps.add(step);
            }
        }
        if (texture == 0) {
            bindTarget(target, 1f);
            drawBackground();
            drawLayers();
            return;
        }
        if (!steps.isEmpty()) {
            ensureFramebuffers();
        }
        // step 0 crops the picture to the shown ratio; each operation then draws the result of the
        // step before; the last one draws into the target
        for (int i = 0; i <= steps.size(); i++) {
            if (i == steps.size()) {
                bindTarget(target, 1f);
                drawBackground();
            } else {
                bindTarget(framebuffers[i % 2], -1f);
            }
            if (i == 0) {
                drawQuad(texture, FULL_QUAD, cropCoords(), 1f);
            } else {
                drawStep(steps.get(i - 1), texture);
            }
            texture = framebufferTextures[i % 2];
        }
        drawLayers();
    }

    private void drawStep(EditorItem step, int texture) {
        if (step instanceof GlOperation) {
            ((GlOperation) step).draw(this, texture);
        } else if (step instanceof PatternItem) {
            float[] matrix = ((PatternItem) step).getMatrix();
            drawQuad(texture, FULL_QUAD, FULL_COORDS, 1f, matrix != null ? matrix : IDENTITY);
        } else {
            drawQuad(texture, FULL_QUAD, FULL_COORDS, 1f);
            if (step instanceof FileItem) {
                // a frame: its picture over the whole surface
                int frame = itemTexture(step);
                if (frame != 0) {
                    drawQuad(frame, FULL_QUAD, FULL_COORDS, 1f);
                }
            }
        }
    }

    /**
     * The texture of an item's picture, loaded once; 0 when it has none.
     */
    protected int itemTexture(EditorItem item) {
        Integer texture = itemTextures.get(item);
        if (texture == null) {
            Bitmap bitmap = item.loadBitmap();
            texture = bitmap != null ? loadTexture(bitmap) : 0;
            itemTextures.put(item, texture);
        }
        return texture;
    }

    private void bindTarget(int framebuffer, float flip) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        flipY = flip;
    }

    // the centred part of the source with the shown width/height ratio
    private float[] cropCoords() {
        float width = sourceWidth();
        float height = sourceHeight();
        float left = 0f;
        float top = 0f;
        if (width > 0 && height > 0) {
            if (width / height > whRatio) {
                left = (1f - whRatio * height / width) / 2f;
            } else {
                top = (1f - width / (height * whRatio)) / 2f;
            }
        }
        return new float[]{left, top, left, 1f - top, 1f - left, top, 1f - left, 1f - top};
    }

    private void ensureFramebuffers() {
        if (framebufferWidth == surfaceWidth && framebufferHeight == surfaceHeight && framebuffers[0] != 0) {
            return;
        }
        if (framebuffers[0] != 0) {
            GLES20.glDeleteFramebuffers(3, framebuffers, 0);
            GLES20.glDeleteTextures(3, framebufferTextures, 0);
        }
        GLES20.glGenFramebuffers(3, framebuffers, 0);
        GLES20.glGenTextures(3, framebufferTextures, 0);
        for (int i = 0; i < 3; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebufferTextures[i]);
            setTextureParameters();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, surfaceWidth, surfaceHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, framebufferTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        framebufferWidth = surfaceWidth;
        framebufferHeight = surfaceHeight;
    }

    private void drawQuad(int texture, float[] vertices, float[] texCoords, float alpha, float[] colorMatrix) {
        GLES20.glUseProgram(program);
        vertexBuffer.clear();
        vertexBuffer.put(vertices).position(0);
        coordBuffer.clear();
        coordBuffer.put(texCoords).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glUniform1f(flipHandle, flipY);
        GLES20.glUniform1f(alphaHandle, alpha);

        // the 4x5 row-major colour matrix as a column-major mat4 and an offset on 0..1
        float[] matrix = new float[16];
        float[] offset = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                matrix[column * 4 + row] = colorMatrix[row * 5 + column];
            }
            offset[row] = colorMatrix[row * 5 + 4] / 255f;
        }
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        GLES20.glUniform4fv(offsetHandle, 1, offset, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void createProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            AppLog.error(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
        }
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        flipHandle = GLES20.glGetUniformLocation(program, "uFlipY");
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        matrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");
        offsetHandle = GLES20.glGetUniformLocation(program, "uOffset");
        alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            AppLog.error(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer() {
        return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Makes the GLES 2.0 context, sharing objects with sharedContext when there is one. Only the
     * GL thread calls it.
     */
    private class ContextFactory implements GLSurfaceView.EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext share = sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT;
            return egl.eglCreateContext(display, config, share, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
