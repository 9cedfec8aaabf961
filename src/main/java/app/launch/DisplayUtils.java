package app.launch;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.ActivityManagerCompat;

/**
 * Screen size and device class checks.
 */
public final class DisplayUtils {

    // devices with this much memory or less count as low-memory ones
    private static final long LOW_MEMORY_BYTES = 1024L * 1024L * 1024L;

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the system flags the device as low-RAM, or when it reports 1 GB of memory or less.
     * A device that reports no total memory (0) is not counted as low-memory.
     */
    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (ActivityManagerCompat.isLowRamDevice(manager)) {
            return true;
        }

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem <= LOW_MEMORY_BYTES;
    }

    // a tablet is a screen whose smallest side is at least 600dp
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // full-colour (ARGB_8888) bitmaps unless the device is short of memory
    public static boolean useHighQualityBitmaps(Context context) {
        return !isLowMemoryDevice(context);
    }
}
