/*
 * Video lifecycle callback that only logs when a native ad's video finishes playing, then defers
 * to the default handling.
 */
package app.ads.render;

import app.util.AppLog;

import com.google.android.gms.ads.VideoController;

/**
 * Video callbacks.
 */
final class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {

    @Override
    public void onVideoEnd() {
        AppLog.log("AdRenderUtils", "Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}
