package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import app.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files into views as thumbnails of about imageSize pixels, on a background thread.
 * Thumbnails are kept in a memory cache (kept across activity restarts) and written to a disk
 * cache on the loading thread as soon as they are decoded.
 */
public class ImageFetcher {
    private static final String TAG = "ImageFetcher";

    private final Context context;
    private final int imageSize;
    private final BitmapFactory.Options options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // the path each view waits for; a reused view only takes its latest one
    private final Map<ImageView, String> targets = new WeakHashMap<>();
    private final Object pauseLock = new Object();
    private boolean pauseWork;
    private volatile boolean exitTasksEarly;
    private Bitmap loadingBitmap;
    private LruCache<String, Bitmap> memoryCache;
    private File diskCacheDir;

    public ImageFetcher(Context context, int imageSize, BitmapFactory.Options options) {
        this.context = context;
        this.imageSize = imageSize;
        this.options = options;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The memory cache lives in a retained fragment, so a restarted activity finds it again.
     */
    public void addImageCache(FragmentManager fragmentManager, CacheConfig config) {
        String tag = TAG + config.uniqueName;
        RetainFragment retained = (RetainFragment) fragmentManager.findFragmentByTag(tag);
        if (retained == null) {
            retained = new RetainFragment();
            fragmentManager.beginTransaction().add(retained, tag).commitAllowingStateLoss();
        }
        if (retained.cache == null) {
            retained.cache = new LruCache<String, Bitmap>(config.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        memoryCache = retained.cache;
        diskCacheDir = config.diskCacheDir;
        diskCacheDir.mkdirs();
    }

    /**
     * Shows the cached thumbnail at once, or the loading image until the file is decoded.
     */
    public void loadImage(String path, ImageView view) {
        Bitmap cached = memoryCache == null ? null : memoryCache.get(path);
        if (cached != null) {
            targets.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        targets.put(view, path);
        view.setImageBitmap(loadingBitmap);
        executor.execute(() -> {
            waitWhilePaused();
            if (exitTasksEarly) {
                return;
            }
            File diskFile = diskFile(path);
            boolean onDisk = diskFile != null && diskFile.exists();
            Bitmap bitmap = onDisk ? BitmapFactory.decodeFile(diskFile.getPath(), options) : decodeSampled(path);
            handler.post(() -> {
                if (bitmap == null) {
                    return;
                }
                if (memoryCache != null) {
                    memoryCache.put(path, bitmap);
                }
                if (path.equals(targets.get(view))) {
                    targets.remove(view);
                    view.setImageBitmap(bitmap);
                }
            });
            if (bitmap != null && !onDisk && diskFile != null) {
                try (OutputStream out = new FileOutputStream(diskFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    AppLog.warn(TAG, "write " + diskFile + ": " + e);
                }
            }
        });
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        setPauseWork(false);
    }

    /**
     * Nothing waits to be written: each thumbnail goes to the disk cache as it is decoded. Kept
     * for the picker, which flushes when it pauses.
     */
    public void flushCache() {
    }

    /**
     * Stops the loading thread once its queued work (and the writes in it) is done.
     */
    public void closeCache() {
        executor.shutdown();
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (pauseWork && !exitTasksEarly) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // the largest power-of-two sampling that keeps both sides at least imageSize
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.inPreferredConfig;
        decode.inSampleSize = ImageLoader.sampleSize(bounds.outWidth, bounds.outHeight, imageSize, imageSize);
        try {
            return BitmapFactory.decodeFile(path, decode);
        } catch (OutOfMemoryError e) {
            AppLog.warn(TAG, "decode " + path + ": " + e);
            return null;
        }
    }

    // the thumbnail's file: the MD5 of the path, in the disk cache folder
    private File diskFile(String path) {
        if (diskCacheDir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes());
            return new File(diskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Keeps the memory cache while its activity is recreated.
     */
    public static class RetainFragment extends Fragment {
        LruCache<String, Bitmap> cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
