// Stand-in for the Facebook Audience Network SDK's NativeAdsManager; the ad service is not served
// here. loadAds() reports "no fill" to the listener, later on the main looper, as the service's
// answer would come; no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    /** The context, placement and count only matter to the real service. */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The listener is read when the answer comes, so one removed before then hears nothing. */
    public void loadAds() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(new AdError("No fill"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }
}
