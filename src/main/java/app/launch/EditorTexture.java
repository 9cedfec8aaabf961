package app.launch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The photos picked on the home screen, in picking order. The first one, decoded to cover the
 * display size, is the picture the engine draws the thumbnails from. Changed on the GL thread.
 */
public class EditorTexture {
    // read on the UI thread when the editor opens
    final List<String> paths = new CopyOnWriteArrayList<>();
    private int width;
    private int height;
    // the first photo; null with none picked
    public volatile Bitmap picture;

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addItem(String path) {
        paths.add(path);
        if (paths.size() == 1) {
            picture = decode(path);
        }
    }

    public void removeItem(String path) {
        boolean first = !paths.isEmpty() && paths.get(0).equals(path);
        paths.remove(path);
        if (first) {
            picture = paths.isEmpty() ? null : decode(paths.get(0));
        }
    }

    public void clear() {
        paths.clear();
        picture = null;
    }

    // halved while both sides still cover the display size
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
