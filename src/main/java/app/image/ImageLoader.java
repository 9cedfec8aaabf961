package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.launch.DisplayUtils;
import app.util.AppLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images into views. Decoding runs on the calling thread, so a caller may change the
 * options it passed as soon as the call returns.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    /**
     * Shows the placeholder, then the asset sampled down to about one of `columns` equal columns of
     * the screen width. The placeholder stays when the asset can't be read.
     */
    public static void load(Activity activity, String assetPath, ImageView view, Bitmap placeholder, int columns) {
        view.setImageBitmap(placeholder);
        int size = DisplayUtils.getScreenWidth(activity) / Math.max(1, columns);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeAsset(activity, assetPath, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size, size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(activity, assetPath, options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (IOException | OutOfMemoryError e) {
            AppLog.warn(TAG, "load " + assetPath + ": " + e);
        }
    }

    /**
     * Decodes the file with the caller's options; the error bitmap (may be null) is shown when it
     * can't be decoded.
     */
    public static void loadImage(Context context, String path, ImageView view, Bitmap error, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            AppLog.warn(TAG, "loadImage " + path + ": " + e);
        }
        view.setImageBitmap(bitmap != null ? bitmap : error);
    }

    private static Bitmap decodeAsset(Context context, String assetPath, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The largest power-of-two sampling that keeps both sides at least the target's; 1 when the
     * target has no size yet.
     */
    public static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sample = 1;
        while (Math.max(targetWidth, targetHeight) > 0
                && width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }
}
