package app.image;

import android.os.Build;

public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * Loading goes on during a fling from Android 3.0 on; older devices are too slow for it.
     */
    public static boolean keepLoadingOnFling() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
