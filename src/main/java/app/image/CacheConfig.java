package app.image;

import android.content.Context;

import java.io.File;

/**
 * Where and how much ImageFetcher caches: a folder of the app's cache dir named by uniqueName,
 * and a memory cache sized as a share of the heap.
 */
public class CacheConfig {
    final String uniqueName;
    final File diskCacheDir;
    // in KB; 5 MB unless a share of the heap is set
    int memCacheSize = 5 * 1024;

    public CacheConfig(Context context, String uniqueName) {
        this.uniqueName = uniqueName;
        this.diskCacheDir = new File(context.getCacheDir(), uniqueName);
    }

    /**
     * For example 0.25 of a 256 MB heap gives a 64 MB memory cache.
     */
    public void setMemCacheSizePercent(float percent) {
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
